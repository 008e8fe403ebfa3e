/*
 * Builds request URLs for account services such as login, registration, profile and password
 * changes, phone binding, check-code images and billing, plus helpers for a private preferences
 * file, MD5 hex digests, RSA password encryption and package version lookup. Most builders follow
 * one order: collect name/value pairs, form-encode them as UTF-8 with URLEncodedUtils after a
 * constant endpoint and '?', then add '&', a token pair and the caller's mainParamsStr verbatim,
 * then '&' and any non-empty optional fields. Endpoint constants are put together at class
 * initialization from the scheme, host and environment-flag constants. The login URL can nest a
 * service URL, which nests the cloud login URL, each level URL-encoded into the next. Every member
 * is static, and the only shared state is the preferences file "account_status_info" used by the
 * two preference helpers.
 */
package com.ixraren.thridapp.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.ixraren.thridapp.SuningNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class SNTool {
    /**
     * Unlike the other URL constants this one is not final, so any code can reassign it at
     * runtime.
     */
    public static String HTTPS_PREF = "https://www.suning.com/webapp/wcs/stores/servlet/";
    
    /**
     * Both flags are true compile-time constants, so URL_LOGON_HOSTNAME and URL_REG_HOSTNAME below
     * always resolve to the PRD host constants; setting a flag to false switches that family to
     * its SIT constant.
     */
    public static final boolean LOGON_ENV_FLAG = true;
    public static final boolean REG_ENV_FLAG = true;

    public static final String URL_HTTP = "http://";
    public static final String URL_HTTPS = "https://";
    public final static String URL_PRD_LOGON_HOSTNAME = "passport.suning.com";
    public final static String URL_SIT_LOGON_HOSTNAME = "passportsit.cnsuning.com";
    public final static String URL_PRD_REG_HOSTNAME = "http://m.suning.com/";
    public final static String URL_SIT_REG_HOSTNAME = "http://msit.cnsuning.com/";

    public final static String URL_CLOUD_PRD_HOSTNAME = "http://cloud.suning.com/";
    public final static String URL_CLOUD_SIT_HOSTNAME = "http://cloudsit.cnsuning.com/";
    /**
     * Resolved once during class initialization; every constant built from it below, such as
     * URL_LOGOFF, follows the same choice.
     */
    public final static String URL_LOGON_HOSTNAME = (LOGON_ENV_FLAG) ? SNTool.URL_PRD_LOGON_HOSTNAME : SNTool.URL_SIT_LOGON_HOSTNAME;
    public final static String URL_REG_HOSTNAME = (REG_ENV_FLAG) ? SNTool.URL_PRD_REG_HOSTNAME : SNTool.URL_SIT_REG_HOSTNAME;

    /**
     * Always built on the PRD cloud host; neither environment flag affects it or
     * URL_CLOUD_REG_VERIFY_AUTHCODE, which extends it.
     */
    public final static String URL_CLOUD_REG_BASE = URL_CLOUD_PRD_HOSTNAME + "cloud-api/v2/regist";
    public final static String URL_CLOUD_REG_GET_AUTHCODE = URL_HTTPS+"api.passport.ixraren.com/v3/phonecode/send.do";
    public final static String URL_CLOUD_REG_VERIFY_AUTHCODE = URL_CLOUD_REG_BASE + "/check/";
    /**
     * The scheme is written in upper case here and in several constants below, while others use
     * the URL_HTTPS or URL_HTTP prefix.
     */
    public final static String URL_CLOUD_REG_DO_FINISH = "HTTPS://api.passport.ixraren.com/v3/register/phone_simple.do";
	public final static String URL_CLOUD_REG_DO_FINISH_SIMPLE = "HTTPS://api.passport.ixraren.com/v3/register/username_simple.do";
    public final static String URL_CLOUD_CHECK_CODE_ISRIGHT=URL_HTTPS+"api.passport.ixraren.com/v3/android/checkcode.do";
    public final static String URL_CLOUD_SETTING_NEWPWD=URL_HTTPS+"api.passport.ixraren.com/v3/android/resetpassword.do";
    public final static String URL_QUERY_IS_BIND = URL_HTTP + "api.passport.ixraren.com/v3/query/accountinfo.do";
  
    public  static  final String URL_ACCOUNT_USER_BILLING_INFO=URL_HTTP+"api.usergrowth.ixraren.com/getUserBilling";
    
    
    public static final String URL_UPDATE_ACCOUNT_INFO = "HTTPS://api.passport.ixraren.com/v3/update/userprofile.do";
    
    public static final String URL_BIND_ACCOUNT_PHONE_NUM = "HTTPS://api.passport.ixraren.com/v3/update/phone_bound2.do";
    
    
    public final static String URL_QUERY_USERNAME_EXIST = "HTTPS://api.passport.ixraren.com/v3/query/loginname_exist.do";
    
    public static final String URL_UPDATE_ACCOUNT_AVATAR = "HTTPS://api.passport.ixraren.com/v3/update/headpic.do";
    
    
    public final static String URL_EDIT_ACCOUNT_PWD = "HTTPS://api.passport.ixraren.com/v3/update/password.do";
    
    public final static String URL_GET_GUID = "HTTPS://api.passport.ixraren.com/v3/checkcode/guid.do";
    public static final String URL_GET_AUTH_CODE_IMG = "HTTPS://api.passport.ixraren.com/v3/checkcode/image.do";
    public static final String URL_ACCOUNT_INFO_QUERY_BASE_INFO=URL_HTTPS+"api.passport.ixraren.com/v3/query/userprofile.do";
    public static final String URL_ACCOUNT_INFO_QUERY_ACCOUNT_BASE_INFO=URL_HTTP+"api.passport.ixraren.com/v3/query/usermessage.do";
    
    
    public static final String GET_SMS_VERCODE_ACTION = "sendVerifyCode";
    public static final String RE_GET_SMS_VERCODE_ACTION = "reSendVerifyCode";


    public final static String URL_LOGON_PASSPORT = URL_HTTPS + "api.passport.ixraren.com/v3/login/ex_login.do";
    /**
     * Follows LOGON_ENV_FLAG through URL_LOGON_HOSTNAME; with the flag true it is URL_HTTPS +
     * URL_PRD_LOGON_HOSTNAME + "/ids/logout".
     */
    public static final String URL_LOGOFF = URL_HTTPS + URL_LOGON_HOSTNAME + "/ids/logout";

    /**
     * The activation and status-query constants come in pairs that differ only in this base: the
     * _PRODUCT ones use URL_ACTIVATE_PRODUCT, the _TEST ones URL_ACTIVATE_TEST.
     */
    public static final String URL_ACTIVATE_PRODUCT = "https://vip.phone.ixraren.com/api/";
    public static final String URL_ACTIVATE_TEST = "https://test.yuanjian.zalnera.cn/phone-activate-vip/api/";
    public static final String VIP_AGENT_KEY = "YOUR_VIP_AGENT_KEY";
    public static final String URL_ACTIVATE_VIP_ACCOUNT_PRODUCT = URL_ACTIVATE_PRODUCT + "3vip/svip_1001_active";
    public static final String URL_ACTIVATE_VIP_ACCOUNT_TEST = URL_ACTIVATE_TEST + "3vip/svip_1001_active";
    public static final String URL_QUERY_VIP_ACCOUNT_PRODUCT = URL_ACTIVATE_PRODUCT + "activateVipStatus";
    public static final String URL_QUERY_VIP_ACCOUNT_TEST = URL_ACTIVATE_TEST + "activateVipStatus";
    /**
     * URL_REG_HOSTNAME already carries its scheme and a trailing '/', so the path is appended with
     * no separator.
     */
    public static final String URL_REG_GET_AUTHCODE = URL_REG_HOSTNAME + "appbuy/register/verifyphoneunique.do";
    public static final String URL_REG_VERIFY_AUTHCODE = URL_REG_HOSTNAME + "appbuy/register/validateauthcode.do";
    public static final String URL_REG_DO_FINISH = URL_REG_HOSTNAME + "appbuy/register/doregister.do";
    public static final String URL_ACCOUNT_NEED_YZM = URL_HTTP + "passport.suning.com/ids/needVerifyCode";
    public final static String LOGIN_USERID_INFO = "userid_info";
    /**
     * getVerName and getVerCode look up this package name, so they report that package's version,
     * whichever package the Context belongs to.
     */
    public static final String APP_PKG_NAME = "com.ixraren.mobile.snaccount";

    /**
     * Writes one string into the private preferences file "account_status_info", the same file
     * getPreferencesStringValue reads; commit() writes synchronously, so the caller waits for the
     * write and its boolean result is ignored. A null or empty key writes nothing and only logs.
     */
    public static void commitStringSharedPreferences(Context context, String pairKey, String pairValue) {
    	if(!TextUtils.isEmpty(pairKey)){
    		 final SharedPreferences sharedPref = context.getSharedPreferences("account_status_info",Context.MODE_PRIVATE);
    	        final SharedPreferences.Editor editor = sharedPref.edit();
    	        editor.putString(pairKey, pairValue);
    	        editor.commit();
    	}else{
    		LogTool.printLogD("commit preference key is null");
    	}
        
    }
    /**
     * Returns null in three cases: an empty or null key, a key absent from "account_status_info",
     * or a stored value that is not a String, whose ClassCastException is caught and logged.
     */
    public static String getPreferencesStringValue(Context context, String pairKey) {
    	if(TextUtils.isEmpty(pairKey) ){
    		LogTool.printLogD("get_Preferences_BooleanValue() :"+"key's length is null ");
    		return null;
    	}
    	
    	
        final SharedPreferences sharedPref = context.getSharedPreferences("account_status_info",Context.MODE_PRIVATE);
        // Logs the preferences object on every read.
        LogTool.printLogD("sharedPref = "+sharedPref);
        String result =null;
        try{
        	
        	result= sharedPref.getString(pairKey, null);
        
        }catch(ClassCastException e){
        	LogTool.printLogE(e);
        	
        }return  result ;
    }

    // Returns true when the parameter has a non-empty value.
    public static boolean isParamIllegal(String param) {
        // Only null and "" are rejected; a whitespace-only string such as " " returns true and is
        // sent as a field.
        if (param == null || "".equals(param)) {
            return false;
        }
        return true;

    }

    /**
     * Wraps the cloud login URL as the targetUrl query value of a cloud auth URL; URLEncoder turns
     * characters such as ':' and '/' into %3A and %2F so the whole inner URL stays one value. The
     * imsi argument becomes the username segment, and a null value reaches URLEncoder.encode in
     * constructCloudLoginUrl, which throws NullPointerException.
     */
    public static String constructPassportServiceParams(Context context, String imsi) {
        StringBuffer sb = new StringBuffer(54);
        // The host here is written inline, so the environment flags and URL_CLOUD_*_HOSTNAME
        // constants do not change it; 54 is only the starting capacity and the buffer grows as
        // needed.
        sb.append("http://cloud.suning.com").append("/cloud-api/auth?targetUrl=");
        String targetUrl= constructCloudLoginUrl(context, imsi);
        sb.append(URLEncoder.encode(targetUrl));
        return sb.toString();
    }

    /**
     * Adds pairs in a fixed order: username and password only when both are non-empty, verifyCode
     * with uuid only when checkCode is non-empty, from only when both from parts are non-empty,
     * format=json always, and service last when needService is true. For example username "u",
     * password "p", no check code or from parts and needService false gives URL_LOGON_PASSPORT +
     * "?username=u&password=p&format=json".
     */
    public static String constructPassportLoginUrl(Context context, String username, String password, String checkCode, String guid,String from1,String from2,boolean needService) {
        List<SuningNameValuePair> nameValuePairs = new ArrayList<SuningNameValuePair>();

        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            nameValuePairs.add(new SuningNameValuePair("username", username, "UTF-8"));
            nameValuePairs.add(new SuningNameValuePair("password", password, "UTF-8"));
        }

        if (!TextUtils.isEmpty(checkCode)) {
            nameValuePairs.add(new SuningNameValuePair("verifyCode", checkCode, "UTF-8"));
            // uuid rides with a non-empty checkCode even when guid itself is empty.
            nameValuePairs.add(new SuningNameValuePair("uuid", guid, "UTF-8"));
        }
        if (!TextUtils.isEmpty(from1) && !TextUtils.isEmpty(from2)) {
            // Joins the two parts with an underscore, so from1 "a" and from2 "b" give from=a_b.
            nameValuePairs.add(new SuningNameValuePair("from", (new StringBuilder(String.valueOf(from1))).append("_").append(from2).toString(), "UTF-8"));
        }

        nameValuePairs.add(new SuningNameValuePair("format", "json", "UTF-8"));
        if (needService) {
            // The service value is already URL-encoded inside and is form-encoded again by
            // URLEncodedUtils below, so its nested targetUrl is encoded twice in the final URL.
            String service = constructPassportServiceParams(context, username);
            nameValuePairs.add(new SuningNameValuePair("service", service, "UTF-8"));
        }

        StringBuffer sbURL = new StringBuffer();
        sbURL.append(SNTool.URL_LOGON_PASSPORT);
        sbURL.append('?');
        sbURL.append(URLEncodedUtils.format(nameValuePairs, "UTF-8"));

        return sbURL.toString();
    }

    /**
     * Passes null for both from parts, so this overload never adds a from pair.
     */
    public static String constructPassportLoginUrl(Context context, String username, String password, String checkCode, String guid,boolean needService) {
    	
    	return constructPassportLoginUrl(context, username, password, checkCode,  guid, null, null, needService);
    	
    }

    /**
     * Same as the overload above with needService false, so no service pair and no Context use.
     */
    public static String constructPassportLoginUrl(Context context, String username, String password, String checkCode, String guid) {
        return constructPassportLoginUrl(context, username, password, checkCode, guid, false);
        
    }

    

    /**
     * Path segments in order are the device model with spaces turned into '-', getVerName (falling
     * back to "1.0.0"), the Android release, the URL-encoded username and a fixed "32". For
     * example model "Pixel 7", version "2.1", release "13", username "a b" gives
     * .../logon/Pixel-7/2.1/13/a+b/32, since URLEncoder writes a space as '+'.
     */
    public static String constructCloudLoginUrl(Context context, String username) {
    	
        StringBuffer sb = new StringBuffer(54);
        sb.append("http://cloud.suning.com").append("/cloud-api/v2/login/logon/").append(Build.MODEL.replace(" ", "-")).append('/').append(getVerName(context))
                .append('/').append(Build.VERSION.RELEASE).append('/').append(URLEncoder.encode(username)).append("/32");
        return sb.toString();
    }

   


    /**
     * URL order is endpoint, '?', username (if non-empty) and format, '&', the token pair,
     * mainParamsStr verbatim, then '&' and the non-empty profile fields. mainParamsStr gets no
     * separator of its own, so it needs to start with '&' to form new pairs; getStatics returns a
     * string of that shape.
     */
    public static String constructAccountInfoUpdateUrl(Context context, String userIdNum, String mainParamsStr, String nickName, String sex, String province,
            String city,  String address) {
        List<SuningNameValuePair> nameValuePairs = new ArrayList<SuningNameValuePair>();
        if (!TextUtils.isEmpty(userIdNum)) {
            nameValuePairs.add(new SuningNameValuePair("username", userIdNum, "UTF-8"));
        }
        nameValuePairs.add(new SuningNameValuePair("format", "json", "UTF-8"));
        List<SuningNameValuePair> secretParamsNameValuePairs = new ArrayList<SuningNameValuePair>();
        secretParamsNameValuePairs.add(new SuningNameValuePair("token", "", "UTF-8"));
        StringBuffer strbufURL = new StringBuffer();
        strbufURL.append(URL_UPDATE_ACCOUNT_INFO);
        strbufURL.append('?');
        strbufURL.append(URLEncodedUtils.format(nameValuePairs, "UTF-8"));

        strbufURL.append('&');

        strbufURL.append(URLEncodedUtils.format(secretParamsNameValuePairs, "UTF-8"));
        strbufURL.append(mainParamsStr);

        List<SuningNameValuePair> paramNameValuePairs = new ArrayList<SuningNameValuePair>();
        // Each profile field is added only when non-empty, so fields left null or "" are left out
        // of the request.
        if(isParamIllegal(nickName)){
        	 paramNameValuePairs.add(new SuningNameValuePair("nickname", nickName, "UTF-8"));
        }
        if(isParamIllegal(sex)){
        	 paramNameValuePairs.add(new SuningNameValuePair("gender", sex, "UTF-8"));
        }
        

        if(isParamIllegal(province)){
        	 paramNameValuePairs.add(new SuningNameValuePair("province", province, "UTF-8"));
        }
        if(isParamIllegal(city)){
        	paramNameValuePairs.add(new SuningNameValuePair("city", city, "UTF-8"));
        }
        if(isParamIllegal(address)){
        	paramNameValuePairs.add(new SuningNameValuePair("birthday", address, "UTF-8"));
        }
        

        // Appending '&' only when a field was added keeps the URL free of a trailing '&' when
        // every field is empty.
        if(paramNameValuePairs.size() !=0){
        	strbufURL.append('&');
        	strbufURL.append(URLEncodedUtils.format(paramNameValuePairs, "UTF-8"));

        }
        

        return strbufURL.toString();
    }
    /**
     * Same layout as constructAccountInfoUpdateUrl on the phone-binding endpoint; phone and
     * phonecheckcode are each added only when non-empty, after mainParamsStr.
     */
    public static  String constructBindPhoneUrl(Context context, String username, String mainParamsStr, String phone, String code){
    	List<SuningNameValuePair> nameValuePairs = new ArrayList<SuningNameValuePair>();
        if (!TextUtils.isEmpty(username)) {
            nameValuePairs.add(new SuningNameValuePair("username", username, "UTF-8"));
        }
        nameValuePairs.add(new SuningNameValuePair("format", "json", "UTF-8"));
        List<SuningNameValuePair> secretParamsNameValuePairs = new ArrayList<SuningNameValuePair>();
        secretParamsNameValuePairs.add(new SuningNameValuePair("token", "", "UTF-8"));
        StringBuffer strbufURL = new StringBuffer();
        strbufURL.append(URL_BIND_ACCOUNT_PHONE_NUM);
        strbufURL.append('?');
        strbufURL.append(URLEncodedUtils.format(nameValuePairs, "UTF-8"));

        strbufURL.append('&');

        strbufURL.append(URLEncodedUtils.format(secretParamsNameValuePairs, "UTF-8"));
        strbufURL.append(mainParamsStr);

        List<SuningNameValuePair> paramNameValuePairs = new ArrayList<SuningNameValuePair>();
        if(isParamIllegal(phone)){
        	paramNameValuePairs.add(new SuningNameValuePair("phone", phone, "UTF-8"));
        }
        if(isParamIllegal(code)){
        	paramNameValuePairs.add(new SuningNameValuePair("phonecheckcode", code, "UTF-8"));
        }

        if(paramNameValuePairs.size() !=0){
        	strbufURL.append('&');
        	strbufURL.append(URLEncodedUtils.format(paramNameValuePairs, "UTF-8"));

        }
        return strbufURL.toString();
       
    }
    
    /**
     * Same layout with no optional fields, so the URL ends with mainParamsStr exactly as the
     * caller passed it.
     */
    public static String constructAccountAvatarUpdateUrl(Context context, String username, String mainParamsStr) {
    	List<SuningNameValuePair> nameValuePairs = new ArrayList<SuningNameValuePair>();
        if (!TextUtils.isEmpty(username)) {
            nameValuePairs.add(new SuningNameValuePair("username", username, "UTF-8"));
        }
        nameValuePairs.add(new SuningNameValuePair("format", "json", "UTF-8"));
        List<SuningNameValuePair> secretParamsNameValuePairs = new ArrayList<SuningNameValuePair>();
        secretParamsNameValuePairs.add(new SuningNameValuePair("token", "", "UTF-8"));
        StringBuffer strbufURL = new StringBuffer();
        strbufURL.append(URL_UPDATE_ACCOUNT_AVATAR);
        strbufURL.append('?');
        strbufURL.append(URLEncodedUtils.format(nameValuePairs, "UTF-8"));

        strbufURL.append('&');

        strbufURL.append(URLEncodedUtils.format(secretParamsNameValuePairs, "UTF-8"));
        strbufURL.append(mainParamsStr);

       
        return strbufURL.toString();
    }
    
    /**
     * Needs no token or mainParamsStr; for example username "bob" and a null logintype give
     * URL_QUERY_USERNAME_EXIST + "?username=bob&format=json".
     */
    public static String constructQueryUsernameExistUrl(String username ,String logintype){
    	
        List<SuningNameValuePair> nameValuePairs = new ArrayList<SuningNameValuePair>();
        
        if (!TextUtils.isEmpty(username)) {
            nameValuePairs.add(new SuningNameValuePair("username", username, "UTF-8"));
        }
        if (!TextUtils.isEmpty(logintype)) {
            nameValuePairs.add(new SuningNameValuePair("logintype", logintype, "UTF-8"));
        }
        nameValuePairs.add(new SuningNameValuePair("format", "json", "UTF-8"));

        StringBuffer sbURL = new StringBuffer();
        sbURL.append(URL_QUERY_USERNAME_EXIST);
        sbURL.append('?');
        sbURL.append(URLEncodedUtils.format(nameValuePairs, "UTF-8"));

        return sbURL.toString();
    	
    }
    
    /**
     * Same layout as the profile update; oldpassword, newpassword, checkcode and guid are each
     * added only when non-empty, and the password values are form-encoded as given, with no
     * hashing or encryption in this method.
     */
    public static String constructEditPwdUrl(Context context, String userIdNum, String mainParamsStr, String oldPwd, String newPwd,String checkCode, String guid) {
       List<SuningNameValuePair> nameValuePairs = new ArrayList<SuningNameValuePair>();
            if (!TextUtils.isEmpty(userIdNum)) {
            nameValuePairs.add(new SuningNameValuePair("username", userIdNum, "UTF-8"));
        }
        nameValuePairs.add(new SuningNameValuePair("format", "json", "UTF-8"));
        List<SuningNameValuePair> secretParamsNameValuePairs = new ArrayList<SuningNameValuePair>();
        secretParamsNameValuePairs.add(new SuningNameValuePair("token", "", "UTF-8"));
        StringBuffer strbufURL = new StringBuffer();
        strbufURL.append(URL_EDIT_ACCOUNT_PWD);
        strbufURL.append('?');
        strbufURL.append(URLEncodedUtils.format(nameValuePairs, "UTF-8"));

        strbufURL.append('&');
        strbufURL.append(URLEncodedUtils.format(secretParamsNameValuePairs, "UTF-8"));
        strbufURL.append(mainParamsStr);

        List<SuningNameValuePair> paramNameValuePairs = new ArrayList<SuningNameValuePair>();
        if(isParamIllegal(oldPwd)){
        	 paramNameValuePairs.add(new SuningNameValuePair("oldpassword", oldPwd, "UTF-8"));

        }
        if(isParamIllegal(newPwd)){
        	 paramNameValuePairs.add(new SuningNameValuePair("newpassword", newPwd, "UTF-8"));
        }
        if(isParamIllegal(checkCode)){
        	 paramNameValuePairs.add(new SuningNameValuePair("checkcode", checkCode, "UTF-8"));
        }
        
        if(isParamIllegal(guid)){
        	 paramNameValuePairs.add(new SuningNameValuePair("guid", guid, "UTF-8"));
        }
        
        
        
        if(paramNameValuePairs.size() !=0){
        	strbufURL.append('&');
        	strbufURL.append(URLEncodedUtils.format(paramNameValuePairs, "UTF-8"));

        }
       
      
        

        return strbufURL.toString();
    }

    /**
     * Same head as the other token URLs but with no trailing optional fields, ending with
     * mainParamsStr.
     */
    public static String constructQueryBindUrl(String userIdNum, String mainParamsStr) {

        List<SuningNameValuePair> nameValuePairs = new ArrayList<SuningNameValuePair>();
        if (!TextUtils.isEmpty(userIdNum)) {
            nameValuePairs.add(new SuningNameValuePair("username", userIdNum, "UTF-8"));
        }
        nameValuePairs.add(new SuningNameValuePair("format", "json", "UTF-8"));
        List<SuningNameValuePair> secretParamsNameValuePairs = new ArrayList<SuningNameValuePair>();
        secretParamsNameValuePairs.add(new SuningNameValuePair("token", "", "UTF-8"));

        StringBuffer strbufURL = new StringBuffer();
        strbufURL.append(URL_QUERY_IS_BIND);
        strbufURL.append('?');
        strbufURL.append(URLEncodedUtils.format(nameValuePairs, "UTF-8"));

        strbufURL.append('&');

        strbufURL.append(URLEncodedUtils.format(secretParamsNameValuePairs, "UTF-8"));

        strbufURL.append(mainParamsStr);

        return strbufURL.toString();
    }
    
    /**
     * Targets URL_ACCOUNT_INFO_QUERY_ACCOUNT_BASE_INFO, the plain-HTTP usermessage endpoint, not
     * the HTTPS userprofile constant defined beside it.
     */
    public static String constructAccountInfoQueryUrl(Context context,String username, String mainParamsStr){
    	 List<SuningNameValuePair> nameValuePairs = new ArrayList<SuningNameValuePair>();
         if (!TextUtils.isEmpty(username)) {
             nameValuePairs.add(new SuningNameValuePair("username", username, "UTF-8"));
         }
         nameValuePairs.add(new SuningNameValuePair("format", "json", "UTF-8"));
         List<SuningNameValuePair> secretParamsNameValuePairs = new ArrayList<SuningNameValuePair>();
         secretParamsNameValuePairs.add(new SuningNameValuePair("token", "", "UTF-8"));
         StringBuffer strbufURL = new StringBuffer();
         strbufURL.append(URL_ACCOUNT_INFO_QUERY_ACCOUNT_BASE_INFO);
         strbufURL.append('?');
         strbufURL.append(URLEncodedUtils.format(nameValuePairs, "UTF-8"));

         strbufURL.append('&');

         strbufURL.append(URLEncodedUtils.format(secretParamsNameValuePairs, "UTF-8"));
         strbufURL.append(mainParamsStr);

         return strbufURL.toString();
    }
    
    public static String constructGetAuthCodeImgUrl(Context context,String guid){
    	
    	 List<SuningNameValuePair> nameValuePairs = new ArrayList<SuningNameValuePair>();
    	 nameValuePairs.add(new SuningNameValuePair("guid", guid, "UTF-8"));
    	StringBuffer strbufURL = new StringBuffer();
        strbufURL.append(URL_GET_AUTH_CODE_IMG);
        strbufURL.append('?');
    	
    	
    	    // guid is appended raw, with no URL encoding, so reserved characters pass through
    	    // unchanged and a null guid gives "guid=null".
    	    strbufURL.append("guid").append('=').append(guid);
    	
    	 return strbufURL.toString();
    	
    }
    /**
     * The only parameter is format=json, so the result is always URL_GET_GUID + "?format=json" and
     * the Context is not read.
     */
    public static String constructGetGUIDUrl(Context context){
    	
    	 List<SuningNameValuePair> nameValuePairs = new ArrayList<SuningNameValuePair>();
    	 nameValuePairs.add(new SuningNameValuePair("format", "json", "UTF-8"));
    	StringBuffer strbufURL = new StringBuffer();
        strbufURL.append(URL_GET_GUID);
        strbufURL.append('?');
        strbufURL.append(URLEncodedUtils.format(nameValuePairs, "UTF-8"));
    	
    	
    	 return strbufURL.toString();
    	
    }
    
    /**
     * Same token-and-mainParamsStr layout, aimed at the billing endpoint.
     */
    public static String constructUserBillingUrl(String username,String mainParamsStr){
    	List<SuningNameValuePair> nameValuePairs = new ArrayList<SuningNameValuePair>();
        if (!TextUtils.isEmpty(username)) {
            nameValuePairs.add(new SuningNameValuePair("username", username, "UTF-8"));
        }
        nameValuePairs.add(new SuningNameValuePair("format", "json", "UTF-8"));
        List<SuningNameValuePair> secretParamsNameValuePairs = new ArrayList<SuningNameValuePair>();
        secretParamsNameValuePairs.add(new SuningNameValuePair("token", "", "UTF-8"));
        StringBuffer strbufURL = new StringBuffer();
        strbufURL.append(URL_ACCOUNT_USER_BILLING_INFO);
        strbufURL.append('?');
        strbufURL.append(URLEncodedUtils.format(nameValuePairs, "UTF-8"));

        strbufURL.append('&');

        strbufURL.append(URLEncodedUtils.format(secretParamsNameValuePairs, "UTF-8"));
        strbufURL.append(mainParamsStr);
    	return strbufURL.toString();
    	
    }
    
    
    
    
   
    
	/**
	 * The buffer starts with '?' of length 1, so the length > 1 test adds '&' before every pair
	 * except the first; for example pairs (a,1),(b,2) give "?a=1&b=2". Names and values are
	 * appended without encoding, a null value prints as "null", and an empty list returns "?".
	 */
	public static  String getParamStr(List<NameValuePair> params){
		StringBuffer sb = new StringBuffer();
        sb.append('?');
        
        for(NameValuePair p : params){
            if(sb.length() > 1){
                sb.append('&');
            }
            sb.append(p.getName()).append('=').append(p.getValue());
        }
        return sb.toString();
		
	}
    /**
     * Unlike getParamStr this form-encodes the pairs as UTF-8; for example url "u" with (q,"a b")
     * gives "u?q=a+b", and an empty list leaves a trailing '?'.
     */
    public static String  getUrl(String url,List<NameValuePair> params){
    	return (new StringBuffer()).append(url).append("?"+URLEncodedUtils.format(params, "UTF-8")).toString();
    }


   

    /**
     * Returns the same constant Base64 string on every call; nothing is parsed or checked here.
     */
    public static String getRegPubKeyStr() {
        String result = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDE2aunhLVwLp0rsXhRhpkoaKHIt2kaFoaiwVzn98BApxEs3wmyf9w1YrZBFlm9L4JNjzT+X1KFbAEbnHuqZArys06KedkwlhsdSXjFDJgSi7PyN/bmnbXptvL0BNJKatwGRo9I/hVAP42i/HdecWhrlUcmT/TJk2cznKXhoNq2WQIDAQAB";
        return result;
    }

    /**
     * Hashes the UTF-8 bytes and writes each of the 16 digest bytes as two lowercase hex digits,
     * giving 32 characters. If either checked exception occurs it is logged and "" is returned; a
     * null source throws NullPointerException, which is not caught.
     */
    public static String strToMD5(String source) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] inputBytes = source.getBytes("UTF-8");
            byte[] md5OutputBytes = md5.digest(inputBytes);
            StringBuilder stringBuiler = new StringBuilder(md5OutputBytes.length * 2);
            for (byte b : md5OutputBytes) {
                // Masking with 0xff turns the signed byte into 0..255, so byte -1 becomes 255 and
                // prints as "ff" instead of a negative value.
                int decimal = b & 0xff;
                // toHexString gives a single digit below 0x10, so a leading '0' keeps two digits
                // per byte; byte 10 becomes "0a", not "a".
                if (decimal < 0x10) {
                    stringBuiler.append('0');
                }
                stringBuiler.append(Integer.toHexString(decimal));
            }
            return stringBuiler.toString();
        } catch (NoSuchAlgorithmException e) {
            LogTool.printLogE(e);
        } catch (UnsupportedEncodingException e) {
            LogTool.printLogE(e);
        }
        return "";
    }

    
    /**
     * Returns "" for a null or empty password, the password unchanged when pubKeyStr is empty or
     * encryption fails, and otherwise the Base64 of the RSA ciphertext. The key string is
     * Base64-decoded and parsed as an X.509 public key, then the UTF-8 password is encrypted with
     * PKCS#1 v1.5 padding.
     */
    public static String toEnryptPasswordByRsa(String pubKeyStr, String password) {
    	String result="";
    	if(!TextUtils.isEmpty(password)) {
    		
    			
    		
    		if(TextUtils.isEmpty(pubKeyStr)) {
    			return password;
    			
    		}else {
    			
    			byte[] binputPwd = password.getBytes(Charset.forName("UTF-8"));
    			// Base64.decode throws IllegalArgumentException on malformed input, and none of
    			// the catch blocks below handle it.
    			byte[] bpk = Base64.decode(pubKeyStr, Base64.DEFAULT);
    			X509EncodedKeySpec bpkKeySpec = new X509EncodedKeySpec(bpk);
    			byte[] encryptResult = null; 
    			PublicKey rsaKey;
    			try {
    				rsaKey = KeyFactory.getInstance("RSA").generatePublic(bpkKeySpec);
    				Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    				cipher.init(Cipher.ENCRYPT_MODE, rsaKey);
    				// PKCS#1 v1.5 padding accepts at most the modulus length minus 11 bytes of
    				// input, and its random padding makes the ciphertext differ on each call for
    				// the same password.
    				encryptResult = cipher.doFinal(binputPwd);
    				
    			} catch (InvalidKeyException e) {
    				LogTool.printLogE(e);
    			} catch (NoSuchAlgorithmException e) {

    				LogTool.printLogE(e);
    			} catch (InvalidKeySpecException e) {
    				LogTool.printLogE(e);
    			} catch (NoSuchPaddingException e) {
    				LogTool.printLogE(e);
    			} catch (IllegalBlockSizeException e) {
    				LogTool.printLogE(e);
    			} catch (BadPaddingException e) {
    				LogTool.printLogE(e);
    			}
    			// Every caught exception leaves encryptResult null, so any crypto failure falls
    			// back to sending the password as given.
    			if(encryptResult == null){
    					
    				return password;
    				
    			}else {
    				// Base64.DEFAULT wraps output lines and ends with a newline, and the returned
    				// string keeps those characters.
    				result = Base64.encodeToString(encryptResult, Base64.DEFAULT);
    				
    			}
    		}
    		
    		
    	}
    	
    	return result;
    	
    }

    /**
     * Returns a '&'-led string of client, version, appType and channel pairs, for example
     * "&client=android&version=2.1&appType=account_sync&channel=..." for version name "2.1", in
     * the shape the builders expect for mainParamsStr. The version name is appended without
     * encoding.
     */
    public static String getStatics(Context context) {
        StringBuffer sb = new StringBuffer();
        sb.append("&client=android").append("&version=").append(getVerName(context)).append("&appType=account_sync").append("&channel=snrom");
        return sb.toString();
    }

    /**
     * Looks up APP_PKG_NAME, not the caller's package; when that package is not installed the
     * lookup fails, is logged, and "1.0.0" is returned.
     */
    public static String getVerName(Context context) {
        String verName = "1.0.0";
        try {
            verName = context.getPackageManager().getPackageInfo(APP_PKG_NAME, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogTool.printLogE(e);
        }
        return verName;
    }

    

    /**
     * Looks up the same package as getVerName and returns -1 when it is not installed.
     */
    public static int getVerCode(Context context) {
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(APP_PKG_NAME, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogTool.printLogE(e);
        }
        return verCode;
    }

    
}
