/*
 * Supplies the customer-service SDK model with fixed settings (roster on, debug off), the app's
 * process name, and contact storage that goes through UserDao and DbOpenHelper, both built on the
 * model's context.
 */
package com.easemob.helpdeskdemo;

import android.content.Context;

import com.easemob.applib.model.DefaultHXSDKModel;
import com.easemob.helpdeskdemo.db.DbOpenHelper;
import com.easemob.helpdeskdemo.db.UserDao;
import com.easemob.helpdeskdemo.domain.User;
import com.fentera.comi.toolbox.AppInfo;

import java.util.List;
import java.util.Map;

/**
 * 环信sdk模型类
 */
public class ComiHXSDKModel extends DefaultHXSDKModel {

	@Override
	public boolean getUseHXRoster() {
		return true;
	}


	@Override
	public boolean isDebugMode() {		//强制设置为false
		// Debug mode is reported off in every build.
		return false;
	}

	public ComiHXSDKModel(Context context) {
		super(context);
	}


	@Override
	public String getAppProcessName() {
		return AppInfo.getProcessName();
	}


	public Map<String, User> getContactList() {
		// Each call creates a fresh UserDao and returns its contacts keyed by string.
		return new UserDao(context).getContactList();
	}

	public boolean saveContactList(List<User> contactList) {
		new UserDao(context).saveContactList(contactList);
		// Returns true once the DAO call returns, whatever it stored.
		return true;
	}

	public void closeDB() {
		DbOpenHelper.getInstance(context).closeDB();
	}

}
