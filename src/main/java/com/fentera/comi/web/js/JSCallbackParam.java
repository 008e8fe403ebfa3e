/*
 * Carries one string per app event the page can hook, such as account change, logout, praise, bet,
 * share result, page pause, resume and destroy, post send, subscribe, recharge and back press.
 */
package com.fentera.comi.web.js;

import com.fentera.comi.data.IUnProguardComi;

public class JSCallbackParam implements IUnProguardComi {

    public String account_event;  // 登陆信息更改事件，eg: 注销等
    public String logout_event;
    public String praise_event;
    public String bet_event;
    public String page_pause_event; //  进入后台
    public String page_resume_event;    //  从后台回到前台
    public String page_destroy_event;   //  退出 webview 的事件
    public String app_update_event;
    public String share_result_event;
    public String post_send_event;  // 主题帖发送事件
    public String post_detail_event; // 主题帖点回复/删除回复事件
    public String subscribe_event;  // 追订、取消追订事件
    public String recharge_event; // 充值事件回调
    public String back_press_event; // 页面回退事件
}
