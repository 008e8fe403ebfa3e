/*
 * Static helpers that read the first account of type "com.ixraren" from the system AccountManager,
 * and read or write boolean flags in the private "account_status_info" preferences file. Each
 * account lookup queries AccountManager again and keeps no cached state. The boolean reader and
 * writer share that one preferences file, so a flag saved by commitBooleanSharedPreferences under
 * "account_status" is what getAccountStatus later returns.
 */
package com.ixraren.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ixraren.accountmanager.tools.FileUtils;

public final class SNAccountManager {
    
    /** 保存布尔类型的SharedPreferences值
     * @param context 上下文
     * @param key 键
     * @param value 值
     */
    public static void commitBooleanSharedPreferences(Context context, String key, boolean value){
        // An empty or null key is only logged and nothing is written.
        if(!TextUtils.isEmpty(key)){
            SharedPreferences sharedPreferences;
            SharedPreferences.Editor sharedPreferencesEditor;
            // Mode 0 is Context.MODE_PRIVATE; getPreferencesBooleanValue reads back the same file
            // name.
            sharedPreferences = context.getSharedPreferences("account_status_info", 0);
            sharedPreferencesEditor = sharedPreferences.edit();
            sharedPreferencesEditor.putBoolean(key, value);
            // commit writes synchronously; its boolean success result is ignored.
            sharedPreferencesEditor.commit();
        }else{
            Log.e("snaccountJar","commit preference key is null");
        }
    }
    
    /**获取帐户名
     * @param context 上下文
     * @return 帐户名，无帐户时为null
     */
    public static String getAccountName(Context context){
        AccountManager accountManager = AccountManager.get(context);
        // When several accounts of this type exist, only the one at index 0 is used, here and in
        // the password lookup.
        Account[] accounts = accountManager.getAccountsByType("com.ixraren");
        if(accounts.length != 0){
            return accounts[0].name;
        }else{
            return null;
        }
    }
    
    /** 获取帐户密码
     * @param context 上下文
     * @return 解密后的密码，无帐户时为null
     */
    public static String getAccountPassword(Context context){
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType("com.ixraren");
        if(accounts.length != 0){
           // The stored password passes through FileUtils.aesDecode before it is returned, so
           // callers get the decoded form, not what AccountManager holds.
           return FileUtils.aesDecode(accountManager.getPassword(accounts[0]));
        }else{
            return null;
        }
    }
    
    /**获取帐户状态
     * @param context 上下文
     * @return 帐户状态
     */
    public static boolean getAccountStatus(Context context){
        // Missing or mistyped values read as false, so a missing flag cannot be told apart from a
        // stored false.
        return getPreferencesBooleanValue(context, "account_status");
    }
    
    /**获取SharedPreferences状态
     * @param context 上下文
     * @param key 键
     * @return 对应的值，键为空或类型不符时为false
     */
    public static boolean getPreferencesBooleanValue(Context context, String key){
        if(TextUtils.isEmpty(key)){
            Log.e("snaccountJar","get_Preferences_BooleanValue() :key's length is null ");
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("account_status_info", 0);
        boolean value = false;
        try{
            // A missing key yields the default false; a non-boolean value stored under this key
            // throws ClassCastException, which is caught below.
            value = sharedPreferences.getBoolean(key,false);
        }catch(ClassCastException cce){
            Log.e("snaccountJar","e = " + cce);
            value = false;
        }
        return value;
    }
    
    /**判断是否存在帐号
     * @param context 上下文
     * @return 是否存在帐号
     */
    public static boolean hasSNAccount(Context context){
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType("com.ixraren");
        // Only the count matters; the account itself is not checked further.
        if(accounts.length != 0){
            return true;
        }else{
            return false;
        }
    }
}
