/*
 * Shared constants for the account code: a log tag and debug switch, integer state and sync-type
 * codes, package and broadcast action names, key strings, a date pattern and input length limits.
 * The password limits are read by CheckUtils.checkPassword. FLAG_ENV_SIT and
 * FLAG_SELF_UPDATE_ACCOUNT are not final, so they act as process-wide mutable state.
 */
package com.ixraren.thridapp.tools;

public class Globals {
	public static final String TAG = "snaccount";

	/**
	 * This is a compile-time constant, so branches guarded by it are fixed at compile time and
	 * changing it needs a rebuild.
	 */
	public final static boolean DEBUG = true;

	/**
	 * The three codes -1, 0 and 1 are distinct, so the initial value can never be taken for either
	 * of the other two states.
	 */
	public static final int STATE_INITIAL = -1;
	public static final int STATE_OF_INTO_ACTIVITE = 0;
	public static final int STATE__OF_INTO_LOGIN = 1;

	public static final String PACKAGE_NAME = "com.ixraren.mobile.snaccount";

	/**
	 * Public and not final, so any code in the process can change it. It returns to false whenever
	 * the process starts again.
	 */
	public static boolean FLAG_ENV_SIT = false;
	public static final String ENCRYPT_USER = "encrypt_user";
	public static final String ENCRYPT_USERCODE = "encrypt_usercode";
	public static final String ACCOUNT_SP_KEY = "account_sp";

	public static final int CLOUDSERVER_LOGONTYPE = 0x20;
	public static final String ACTION_QUERY_ACCOUNT_INFORMATION = "com.ixraren.account.QUERY_ACCOUNT_INFORMATION";
	public static final String ACTION_QUERY_ACCOUNT_INFORMATION_ERROR = "com.ixraren.account.QUERY_ACCOUNT_INFORMATION_ERROR";
	public static final String KEY_QUERY_ACCOUNT_INFORMATION = "QUERY_ACCOUNT_INFORMATION";
	public static final String KEY_QUERY_ACCOUNT_INFORMATION_FAIL = "QUERY_ACCOUNT_INFORMATION_FAIL";

	public static final String STATE_OF_IS_ACTIVITE = "STATE_OF_IS_ACTIVITE";
	public static final String ACTION_FINISH_ACTIVITE_ACTIVITY = "android.intent.action.pptv.account.ACTIVITE_SUCCESS";
	public static final String ACTION_FINISH_LOGIN_ACTIVITY = "android.intent.action.pptv.account.LOGIN_SUCCESS";
	public static final String ACTION_FINISH_M_PWD_ACTIVITY = "android.intent.action.pptv.account.M_PWD_SUCCESS";

	/** 账号自身更新的标识 */
	public static boolean FLAG_SELF_UPDATE_ACCOUNT = false;
	/** 账户删除的标志 */
	public static final String KEY_ACCOUNT_REMOVE = "removeAccount";
	/**
	 * In date pattern letters, kk counts hours from 1 to 24, so midnight prints as 24:00 where HH
	 * would give 00:00.
	 */
	public static final String DATEFORMAT_SYNC = "yyyy-MM-dd kk:mm";

	/** 通知红包 red pack */
	public static final String RED_PACKAGE_KEY = "red_package";

	/** 自动同步截获登录页面标识 */
	public static final String FLAG_START_PERFORM_SYNC = "startPerformSync";
	/** 自动同步通知,联系人改变 */
	public static final String ACTION_AUTOSYNC_CONTACT = "com.suning.accountsync.AUTO_SYNC_CONTACT";
	/** 自动同步服务 restart service */
	public static final String ACTION_AUTOSYNC_SERVICE = "com.suning.accountsync.AUTO_SYNC";
	/** 自动同步状态改变广播 */
	public static final String ACTION_SYNC_STATUS_CHANGE = "com.suning.accountsync.SYNC_STATUS_CHANGE";
	/** 曾经添加过苏宁帐户标志位 */
	public static final String BEFORE_EXIST_SNACCOUNT_FLAG = "before_exist_snaccount_flag";
	/** 同步数据类型 */
	public static final int ALL_TYPE = 0;

	/**
	 * The single data types run from 1 to 5, so ALL_TYPE's 0 never clashes with any one of them.
	 */
	public static final int CONTACT_TYPE = 1;

	public static final int CALLLOG_TYPE = 2;
	public static final int SMS_TYPE = 3;
	public static final int PICTURE_TYPE = 4;
	public static final int CALENDAR_TYPE = 5;
	
	/**
	 * Inclusive bounds for CheckUtils.checkPassword. Setting MIN above MAX would make every
	 * password fail.
	 */
	public static final int PWD_LENGTH_MIN = 6;
	public static final int PWD_LENGTH_MAX = 20;

	public static final int SMS_VERCODE_LENGTH_MIN = 4;
	public static final int SMS_VERCODE_LENGTH_MAX = 10;

	
}
