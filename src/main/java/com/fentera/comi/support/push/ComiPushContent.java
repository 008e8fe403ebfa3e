/*
 * Holds the fields that ComiParser.fromJson reads from a push message's JSON, each named after its
 * JSON key; a missing long field stays 0, and the receiver treats a comic id of 0 as absent.
 */
package com.fentera.comi.support.push;

import com.fentera.comi.data.model.ComiGsonDataBase;

// 小米推送消息内容解析
public class ComiPushContent implements ComiGsonDataBase {

    // 空或open_homepage：打开App首页，其他打开App指定页面
    public String ikey_push_operate;

    // 包含ikey_push_operate=“open_homepage”时有效，指定主Activity中Tab位置
    public String ikey_main_tab_name;

    // 包含ikey_push_operate=“open_detailspage”时有效，指定漫画ID
    public long ikey_comic_id;

    // 包含ikey_push_operate=“open_eventpage”时有效，指定打开网址URL
    public String ikey_browser_url;

    public long ikey_ep_id;

    public long ikey_author_id;

    public long ikey_post_id;

    public long ikey_anime_id;
}
