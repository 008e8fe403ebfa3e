package com.fentera.comi.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fentera.comi.Intents$Builder;
import com.fentera.comi.activity.CoolReaderActivity;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.activity.FeedBackActivity;
import com.fentera.comi.activity.LoginActivity;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.toolbox.ComiParser;

class ComiJsInterface$JsHandler extends Handler{
	
	final ComiJsInterface mJsInterface;
	
	ComiJsInterface$JsHandler(ComiJsInterface jsInterface) {
		mJsInterface = jsInterface;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		if(bundle != null){
			String receiveJson = bundle.getString("jsonParam");
			if(mJsInterface.mListener != null && mJsInterface.mListener.interceptJsMessage(msg.what, receiveJson)){
				return;
			}
			Intent intent = null;
			switch (msg.what){
			case ComiJsInterface.MSG_ID_OPEN_COMIC_DETAIL:
				ComiJsInterface$ComicJsonParam param = ComiParser.fromJson(receiveJson, ComiJsInterface$ComicJsonParam.class);
				if(param != null && param.comic_id != 0){
					intent = new Intents$Builder(mJsInterface.mContext, DetailsPageActivity.class).setComicInfo(param.comic_id, "eventpage").setPageInfo(0,"活动页").intent;
					mJsInterface.mContext.startActivity(intent);
				}
				break;
			case ComiJsInterface.MSG_ID_OPEN_COMIC_READER:
				param = ComiParser.fromJson(receiveJson, ComiJsInterface$ComicJsonParam.class);
				if(param != null && param.comic_id != 0){
					intent = new Intents$Builder(mJsInterface.mContext, CoolReaderActivity.class).setEpisodeInfo(param.comic_id, param.ep_id, "eventpage").setPageInfo(0,"活动页").intent;
					mJsInterface.mContext.startActivity(intent);
				}
				break;
			case ComiJsInterface.MSG_ID_OPEN_FEED_BACK:
				intent = new Intents$Builder(mJsInterface.mContext, FeedBackActivity.class).intent;
				mJsInterface.mContext.startActivity(intent);
				break;
			case ComiJsInterface.MSG_ID_OPEN_LOGIN:
				if(ComiAccount.getInstance() == null || ComiAccount.getInstance().mAccount == null){
					// only account states 0, 4 and 1 may open the login page
					if((ComiAccount.getAccountState() == 0) || (ComiAccount.getAccountState() == 4) || (ComiAccount.getAccountState() == 1)){
						intent = new Intents$Builder(mJsInterface.mContext, LoginActivity.class).setLoginFlag(false).intent;
						mJsInterface.mContext.startActivity(intent);
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
