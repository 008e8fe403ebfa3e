/*
 * Exposes an object that page JavaScript calls by method name. Device, channel, version and
 * account queries are answered directly. Navigation and share requests become Handler messages:
 * each wraps its JSON argument in a Bundle under BUNDLE_KEY_JSON and sends a message whose what is
 * one of the MSG_ID constants. JsHandler reads the message back, first offers it to the optional
 * listener, which can swallow it, and otherwise starts the matching activity. Because the handler
 * is built in the constructor, the object must be created on a thread with a Looper, and
 * activities start on that thread rather than on the JavaScript caller's.
 */
package com.fentera.comi.view;


import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.Intents;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.account.ComiAccountInfo.ComiAccountInfoLite;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;
import android.content.Intent;
import com.fentera.comi.Intents.Builder;
import com.fentera.comi.activity.CoolReaderActivity;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.activity.FeedBackActivity;
import com.fentera.comi.activity.LoginActivity;
import com.fentera.comi.data.model.ComiGsonDataBase;

public class ComiJsInterface {
	public static final String NameSpec = "comicool";
	private static final String TAG = "ComiJsInterface";
	private static final String BUNDLE_KEY_JSON = "jsonParam";
	/**
	 * Message ids carried in Message.what and passed unchanged to the listener; ids 4 to 6 have no
	 * branch in JsHandler, so only a listener can act on them.
	 */
	public static final int MSG_ID_OPEN_COMIC_DETAIL = 1;
	public static final int MSG_ID_OPEN_COMIC_READER = 2;
	public static final int MSG_ID_OPEN_FEED_BACK = 3;
	public static final int MSG_ID_SHOW_SHARE_BTN = 4;
	public static final int MSG_ID_POPUP_SHARE_PANEL = 5;
	public static final int MSG_ID_SET_JS_CALLBACK = 6;
	public static final int MSG_ID_OPEN_LOGIN = 7;
	
	/**
	 * Read by JsHandler to build intents and start activities; package-private so the nested
	 * handler can reach it.
	 */
	Context mContext;
	/**
	 * Optional; null sends every message straight to the default handling. It is read when each
	 * message is handled, so setting it later also affects messages already queued.
	 */
	ComiJsInterface.ComiJsInterfaceListener mListener;
	private Handler mHandler;
	
	/**
	 * 初始化接口
	 *
	 * @param pContext Context
	 */
	public  ComiJsInterface(Context pContext) {
		mContext = pContext;
		// The no-argument Handler constructor binds to the current thread's Looper, so messages
		// posted from JavaScript calls are processed on the thread that built this object.
		mHandler = new ComiJsInterface.JsHandler(this);
	}
	
	public void setListener(ComiJsInterface.ComiJsInterfaceListener pListener){
		mListener = pListener;
	}
	
	@Override
	@JavascriptInterface
	public String toString() {
		return "injectedObject";
	}
	
	/**
	 * 获取设备ID
	 * @return 设备ID
	 */
	@JavascriptInterface
	public String getDeviceID(String param) {
		return AppInfo.getDeviceId();
	}
	
	/**
	 * 获取渠道
	 * @return 渠道id
	 */
	@JavascriptInterface
	public String getChannelId(String param) {
		return AppInfo.getChannelId();
	}
	
	/**
	 * 获取APP版本
	 * @return APP版本
	 */
	@JavascriptInterface
	public String getAppVersionName(String param) {
		return AppInfo.getVersionName();
	}
	
	/**
	 * 打开详情页
	 * @param json 详情页参数
	 */
	@JavascriptInterface
	public void openComicDetailsPage(String json) {
		// Returns before anything opens; the JSON is parsed later on the handler thread, so
		// malformed input gives the caller no error.
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_KEY_JSON, json);
		Message msg = mHandler.obtainMessage(MSG_ID_OPEN_COMIC_DETAIL);
		msg.setData(bundle);
		msg.sendToTarget();
	}
	
	/**
	 * 打开阅读页
	 * @param json 阅读页参数
	 */
	@JavascriptInterface
	public void openEpisodeReaderPage(String json) {
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_KEY_JSON, json);
		Message msg = mHandler.obtainMessage(MSG_ID_OPEN_COMIC_READER);
		msg.setData(bundle);
		msg.sendToTarget();
	}
	
	/**
	 * 打开反馈页
	 * @param json 反馈页参数
	 */
	@JavascriptInterface
	public void openFeedBackPage(String json) {
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_KEY_JSON, json);
		Message msg = mHandler.obtainMessage(MSG_ID_OPEN_FEED_BACK);
		msg.setData(bundle);
		msg.sendToTarget();
	}
	
	/**
	 * 打开登陆页
	 * @param json 登陆页参数
	 */
	@JavascriptInterface
	public void openLoginPage(String json) {
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_KEY_JSON, json);
		Message msg = mHandler.obtainMessage(MSG_ID_OPEN_LOGIN);
		msg.setData(bundle);
		msg.sendToTarget();
	}
	
	/**
	 * 显示分享按钮
	 * @param json 分享按钮参数
	 */
	@JavascriptInterface
	public void showShareBtn(String json) {
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_KEY_JSON, json);
		Message msg = mHandler.obtainMessage(MSG_ID_SHOW_SHARE_BTN);
		msg.setData(bundle);
		msg.sendToTarget();
	}
	
	/**
	 * 弹出分享界面
	 * @param json 分享界面参数
	 */
	@JavascriptInterface
	public void popupSharePanel(String json) {
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_KEY_JSON, json);
		Message msg = mHandler.obtainMessage(MSG_ID_POPUP_SHARE_PANEL);
		msg.setData(bundle);
		msg.sendToTarget();
	}
	
	/**
	 * 获取账号信息
	 *
	 * @return 账号信息，如果未登陆，则返回null
	 */
	@JavascriptInterface
	public String getAccountInfo(String param) {
		// Returns null when there is no account instance or it holds no info; otherwise only ccid,
		// type and cctoken are copied into the lite object and serialized.
		String result = null;
		ComiAccountInfo.ComiAccountInfoLite ret = null;
		if(ComiAccount.getInstance() != null && ComiAccount.getInstance().info != null){
			ret = new ComiAccountInfo.ComiAccountInfoLite();
			ret.ccid = ComiAccount.getInstance().info.ccid;
			ret.usertype = ComiAccount.getInstance().info.type;
			ret.cctoken = ComiAccount.getInstance().info.cctoken;
		}
		if(ret != null){
			result = ComiParser.toJson(ret);
		}
		return result;
	}
	
	/**
	 * 设置JS事件回调
	 *
	 * @param json
	 * 		account_event  string  用户账号状态改变回调函数名
	 * 		page_pause_event  string  页面不可点击状态回调函数名
	 * 		page_resume_event  string  页面可点击状态回调函数名
	 * 		page_destroy_event  string  页面销毁回调函数名
	 */
	@JavascriptInterface
	public boolean setJSCallback(String json) {
		// True only means a non-empty string was queued; the callback names are not parsed or
		// checked here, and an empty or null string sends nothing.
		boolean result = false;
		if(!TextTool.isEmpty(json)){
			result = true;
			Bundle bundle = new Bundle();
			bundle.putString(BUNDLE_KEY_JSON, json);
			Message msg = mHandler.obtainMessage(MSG_ID_SET_JS_CALLBACK);
			msg.setData(bundle);
			msg.sendToTarget();
		}
		return result;
	}

    /**
     * Static nested class that holds an explicit reference back to the interface instead of an
     * implicit outer reference.
     */
    static class JsHandler extends Handler{

    	final ComiJsInterface mJsInterface;

    	JsHandler(ComiJsInterface jsInterface) {
    		mJsInterface = jsInterface;
    	}

    	@Override
    	public void handleMessage(Message msg) {
    		Bundle bundle = msg.getData();
    		if(bundle != null){
    			// This literal must equal BUNDLE_KEY_JSON, or every payload reads as null.
    			String receiveJson = bundle.getString("jsonParam");
    			// A listener returning true ends handling for any id, including ids the switch
    			// ignores; with no listener, or a false return, the switch below runs.
    			if(mJsInterface.mListener != null && mJsInterface.mListener.interceptJsMessage(msg.what, receiveJson)){
    				return;
    			}
    			Intent intent = null;
    			switch (msg.what){
    			case ComiJsInterface.MSG_ID_OPEN_COMIC_DETAIL:
    				ComiJsInterface.ComicJsonParam param = ComiParser.fromJson(receiveJson, ComiJsInterface.ComicJsonParam.class);
    				// Both open cases require a non-zero comic_id, so a null parse result or a
    				// missing or zero id silently opens nothing; the reader case passes ep_id on
    				// even when it is 0.
    				if(param != null && param.comic_id != 0){
    					intent = new Intents.Builder(mJsInterface.mContext, DetailsPageActivity.class).setComicInfo(param.comic_id, "eventpage").setPageInfo(0,"活动页").intent;
    					mJsInterface.mContext.startActivity(intent);
    				}
    				break;
    			case ComiJsInterface.MSG_ID_OPEN_COMIC_READER:
    				param = ComiParser.fromJson(receiveJson, ComiJsInterface.ComicJsonParam.class);
    				if(param != null && param.comic_id != 0){
    					intent = new Intents.Builder(mJsInterface.mContext, CoolReaderActivity.class).setEpisodeInfo(param.comic_id, param.ep_id, "eventpage").setPageInfo(0,"活动页").intent;
    					mJsInterface.mContext.startActivity(intent);
    				}
    				break;
    			case ComiJsInterface.MSG_ID_OPEN_FEED_BACK:
    				// The feedback page ignores the JSON payload entirely.
    				intent = new Intents.Builder(mJsInterface.mContext, FeedBackActivity.class).intent;
    				mJsInterface.mContext.startActivity(intent);
    				break;
    			case ComiJsInterface.MSG_ID_OPEN_LOGIN:
    				// Login opens only when there is no account instance or it has no info; an
    				// existing login drops the request.
    				if(ComiAccount.getInstance() == null || ComiAccount.getInstance().info == null){
    					// only account states 0, 4 and 1 may open the login page
    					if((ComiAccount.state == 0) || (ComiAccount.state == 4) || (ComiAccount.state == 1)){
    						intent = new Intents.Builder(mJsInterface.mContext, LoginActivity.class).setLoginFlag(false).intent;
    						mJsInterface.mContext.startActivity(intent);
    					}
    				}
    				break;
    			// Ids 4, 5 and 6 and any unknown id end here with no action.
    			default:
    				break;
    			}
    		}
    	}
    }

    /**
     * Public fields mirror the share JSON keys; nothing in this class parses into it.
     */
    public static class ShowShareParam implements ComiGsonDataBase{
    	public String title;
    	public String describe;
    	public String imageurl;
    	/**
    	 * 分享链接
    	 */
    	public String page_url;
    }

    /**
     * Holds the callback function names listed on setJSCallback; nothing in this class parses into
     * it.
     */
    public static class JSCallbackParam implements ComiGsonDataBase{
    	public String account_event;
    	public String page_pause_event;
    	public String page_resume_event;
    	public String page_destroy_event;
    }

    /**
     * The default returns false, so a listener that does not override this method lets every
     * message through.
     */
    public static class ComiJsInterfaceListener{
    	/**
    	 * 拦截JS消息
    	 *
    	 * @param msg_id 消息id
    	 * @param receiveJson 消息内容
    	 *
    	 * @return 如果返回true，则消息不下发，否则下发
    	 */
    	public boolean interceptJsMessage(int msg_id, String receiveJson){
    		return false;
    	}
    }

    /**
     * JsHandler treats a comic_id of 0 as absent and opens nothing.
     */
    public static class ComicJsonParam implements ComiGsonDataBase {
    	public long comic_id;
    	public long ep_id;
    }
}
