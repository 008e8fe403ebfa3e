package com.fentera.comi.activity;

import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.view.ComiJsInterface$ComiJsInterfaceListener;
import com.fentera.comi.view.ComiJsInterface$JSCallbackParam;
import com.fentera.comi.view.ComiJsInterface$ShowShareParam;
import com.fentera.comi.view.ComiSharePopupWindow;

/**
 * JavaScript接口监听器
 */
class ComiWebBrowserActivity$JsInterfaceListenerImp extends ComiJsInterface$ComiJsInterfaceListener {

	private final ComiWebBrowserActivity activity;

	ComiWebBrowserActivity$JsInterfaceListenerImp(ComiWebBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean interceptJsMessage(int protocolId, String message) {
		switch (protocolId) {
			case 4: {
				activity.shareParam = ComiParser.fromJson(message,
						ComiJsInterface$ShowShareParam.class);
				if (activity.shareParam != null &&
						TextTool.isEmpty(activity.shareParam.title) == false &&
						TextTool.isEmpty(activity.shareParam.describe) == false &&
						TextTool.isEmpty(activity.shareParam.imageurl) == false) {
					// 页面设置了分享参数
					activity.titleBar.setShareVisible(true);
				}
				return true;
			}
			case 5: {
				ComiJsInterface$ShowShareParam shareParam = ComiParser.fromJson(message,
						ComiJsInterface$ShowShareParam.class);
				if (shareParam != null &&
						TextTool.isEmpty(shareParam.title) == false &&
						TextTool.isEmpty(shareParam.describe) == false &&
						TextTool.isEmpty(shareParam.imageurl) == false) {
					// 页面设置了分享参数
					ComiSharePopupWindow popupWindow = new ComiSharePopupWindow(activity);
					String shareURL = shareParam.page_url;
					if (TextTool.isEmpty(shareURL)) {
						shareURL = activity.webView.getCurrentUrl();
					}
					popupWindow.loadByShareInfo(shareParam.title,
							shareParam.describe, shareParam.imageurl,
							shareURL);
					popupWindow.showDialog();
				}
				return true;
			}
			case 6: {
				activity.jsCallbackParam = ComiParser.fromJson(message,
						ComiJsInterface$JSCallbackParam.class);
				return true;
			}
			default:
				break;
		}
		return false;
	}
}
