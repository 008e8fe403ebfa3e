/*
 * Turns configuration and playback query strings into shared static settings, then rebuilds them
 * as normalized URI strings for the streaming layer. getConfigHelper parses a config string once
 * and stores each value. It also appends defaults and device facts to s_config_uri.
 * getPlayerHelper first runs decode on an encodeurl parameter. It then parses the play string into
 * s_player_uri, cutting selected pairs out and re-appending them with stored or default values.
 * All state lives in public static fields that persist between calls, so resetConfigParam and
 * resetPlayParam restore defaults before a new session, and closeStreamSDK releases the handle
 * kept in mHandle.
 */
package com.zalnera.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zalnera.streamingsdk.PPStreamingSDK;
import com.zalnera.videoplayer.utils.NetworkUtils;
import com.zalnera.videoplayer.utils.ParseUtil;
import com.zalnera.videoplayer.utils.UtilMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.UUID;

public class BipHelper {

	/**
	 * Built by getConfigHelper; besides the caller's string it always ends with appver, appid,
	 * k_ver, osv, deviceType and mac pairs.
	 */
	public static String s_config_uri;
	/**
	 * Built by getPlayerHelper and edited in place by extractQueryParam, which cuts pairs out of
	 * it before they are re-appended.
	 */
	public static String s_player_uri;

	public static String s_userAgent = "";
	public static int s_issupportvirtual = 0;
	public static String s_imei = "";
	public static String s_k_ver;
	public static String s_limitDuration = "";
	public static String s_m3u8Softfts = "3|2|1|0";
	public static boolean s_autoSkip = false;
	
	public static String s_auth = "YOUR_AUTH_KEY";
	
	public static String s_userMode = "";
	public static String s_userName = "";
	public static String s_userKind = "";
	public static String s_userType = "";
	public static String s_userToken = "";

	public static String s_diskPath;
	public static String s_uploadType;
	public static String s_p2pSavedataMode;
	public static String s_diskLimit;
	
	
	public static String s_cid;	
	public static String s_sid;
	public static String s_playinfo = "";
	public static String s_ppType = "";
	
	
	public static String s_source = "";
	public static String s_cataId = "";
	public static String s_cdncataIds = "";	
	public static String s_ppi = "";
	public static String s_vvid = "";
	public static String s_curp2pnetmode = "1";
	public static String s_isaudio = "0";
	public static String s_beginTime = "";
	public static String s_seekTime = "";
	public static String s_endTime = "";
	
	/**
	 * -1 means no format chosen; decode's f value or a ft query parameter replaces it, and only a
	 * value other than -1 is appended to the player URI.
	 */
	public static Integer s_ft = -1;
	public static String s_siteid = "";
	public static String s_virtualid = "";
	public static String s_v_videoType = "";
	public static String s_v_url = "";
	
	public static String s_cdn_url = "";
	public static String s_cp ="";//将s_cp初始为不等于1的值，以确保初始时会解析token
	
	public static String s_appplt = "aph";
	public static String s_playMode = "1";
	public static String s_platform = "android3";
	/**
	 * 终端类型代号
	 */
	public static String s_terminalCategory = "19";
	
	public static String s_version = "2";
	public static String s_gslbversion = "2";
	
	public static int s_sdkType;
	public static String s_friendlyName = "DLNATest";
	public static String s_dmrCaps = "ANDROIDTV,NETWORK,PPVOD,ZALNERA";
	
	public static PlayType s_playType = PlayType.VOD;
	
	public static String s_appid;
	public static String s_appver;
	public static String s_osv;
	public static String s_deviceType;
	public static String s_mac;
	
	/**
	 * -3 marks viewfrom as unset: decode sets 26, and getPlayerHelper copies a viewfrom parameter
	 * only while the value is still -3.
	 */
	public static String s_viewfrom = "-3";
	public static String s_tunnel = "";

	public static String s_playProtocol;
	
	/**
	 * Set by decode from the vt pair; its first character decides VOD versus LIVE when no playType
	 * parameter is given.
	 */
	public static String s_vt;
	
	/**
	 * Native stream handle; zero or less means none is open, see closeStreamSDK.
	 */
	public static long mHandle = 0;
	
	/**
	 * Removes the name=value pair from s_player_uri and returns the value, or null when the name
	 * is absent; a present name with no value returns an empty string. The presence check and the
	 * value come from uri but the cut is made on s_player_uri, so callers pass a uri parsed from
	 * the current s_player_uri and re-parse it afterwards.
	 */
	private static String extractQueryParam(Uri uri, String name){
		boolean hasName = false;
		for (String ele : uri.getQueryParameterNames()){
			if(ele.equals(name)){
				hasName = true;
				break;
			}
		}
		
		if(hasName){
			String value = uri.getQueryParameter(name);
			if(value == null){
				value = "";
			}
			int index = s_player_uri.indexOf(name+"=");
			String prefix = s_player_uri.substring(0,index );
			// The extra 2 covers '=' plus one following separator. For "a=1&token=ab&b=2", index
			// is 4 and the cut skips 5+2+2 = 9 chars, leaving "a=1&b=2". When the pair is last
			// there is no '&' after it, so the cut is capped at the end of the string.
			String suffix = s_player_uri.substring(Math.min(index+name.length()+value.length()+2, s_player_uri.length()));
			s_player_uri = prefix+suffix;
			return value;
		}else{
			return null;
		}
	}
	
	/**
	 * Lets PPStreamingSDK.decode fill a DecodeInfo from the encodeurl parameter, then copies a, vt
	 * and f pairs from its dst string into s_cid, s_vt and s_ft, matching names
	 * case-insensitively. Without encodeurl nothing changes, not even s_viewfrom.
	 */
	public static  void decode(Uri uri) {
		String uri_str = uri.getQueryParameter("encodeurl");
		if ((uri_str == null) || (uri_str.isEmpty())) {
			return;
		}
		// Set before decoding so that the viewfrom parameter read at the end of getPlayerHelper is
		// ignored for encoded requests.
		s_viewfrom = "26";
		PPStreamingSDK.DecodeInfo decodeInfo = new PPStreamingSDK.DecodeInfo();
		PPStreamingSDK.decode(uri_str, decodeInfo);
		
		String[] dst = null;
		if (decodeInfo.dst != null) {
			dst = decodeInfo.dst.split("&");
			
			Log.e("pptv_sdk","decode: dst="+decodeInfo.dst);
		}
		if (dst == null) {
			return;
		}
		for (int i = 0; i < dst.length; ++i) {
			String[] kv = dst[i].split("=");
			
			// Only exact key=value pieces count: a=5 yields two parts, while a= gives one and
			// x=1=2 gives three, so both of those are skipped.
			if (kv.length != 2) {
				continue;
			}
			String param_name = kv[0];
			String param_value = kv[1];
			if (param_name.equalsIgnoreCase("a")) {
				s_cid = param_value;
			} else if (param_name.equalsIgnoreCase("vt")) {
				s_vt = param_value;
			} else if (param_name.equalsIgnoreCase("f")) {
				s_ft = ParseUtil.parseInt(param_value);
			}
		}
	}
	
	/**
	 * Parses config once into uri, so later appends to s_config_uri do not change what is read.
	 * For appplt, platform, version, issupportvirtual and imei, a missing value keeps the current
	 * default and appends it, so the string always carries them. sdktype, friendlyName and dmrCaps
	 * only update fields.
	 */
	public static void getConfigHelper(Context context,
			String config) {
		s_config_uri = "pptv://config/?" + config;
		final Uri uri = Uri.parse(s_config_uri);

		String tunnel = uri.getQueryParameter("tunnel");
		if (!TextUtils.isEmpty(tunnel)) {
			s_tunnel = tunnel;
		} else {
			s_tunnel = "";
			Log.e("pptv_sdk", "tunnel is null");
		}
		String param = uri.getQueryParameter("sdktype");
		if (!TextUtils.isEmpty(param)) {
			s_sdkType = ParseUtil.parseInt(param);
		}

		param = uri.getQueryParameter("friendlyName");
		if (!TextUtils.isEmpty(param)) {
			s_friendlyName = param;
		}

		param = uri.getQueryParameter("dmrCaps");
		if (!TextUtils.isEmpty(param)) {
			s_dmrCaps = param;
		}

		param = uri.getQueryParameter("appplt");
		if (!TextUtils.isEmpty(param)) {
			s_appplt = param;
		} else {
			s_config_uri = String.format("%s&%s=%s", s_config_uri, "appplt",
					s_appplt);
		}
		param = uri.getQueryParameter("platform");
		if (!TextUtils.isEmpty(param)) {
			s_platform = param;
		} else {
			s_config_uri = String.format("%s&%s=%s", s_config_uri, "platform",
					s_platform);
		}
		// terminalCategory is never appended; when absent, 21 is used if either appplt or platform
		// equals atv, otherwise the current value stays.
		param = uri.getQueryParameter("terminalCategory");
		if (!TextUtils.isEmpty(param)) {
			s_terminalCategory = param;
		} else if (s_appplt.equalsIgnoreCase("atv")) {
			s_terminalCategory = "21";
		} else if (s_platform.equalsIgnoreCase("atv")) {
			s_terminalCategory = "21";
		}
		param = uri.getQueryParameter("version");
		if (!TextUtils.isEmpty(param)) {
			s_version = param;
		} else {
			s_config_uri = String.format("%s&%s=%s", s_config_uri, "version",
					s_version);
		}
		
		param = uri.getQueryParameter("issupportvirtual");
		if (!TextUtils.isEmpty(param)) {
			s_issupportvirtual = ParseUtil.parseInt(param);
		} else {
			s_config_uri = String.format("%s&%s=%d", s_config_uri,
					"issupportvirtual", s_issupportvirtual);
		}
		
		param = uri.getQueryParameter("imei");
		if (!TextUtils.isEmpty(param)) {
			s_imei = param;
		} else {
			// A missing imei is replaced by the UUID from UtilMethod.getUUID and appended.
			s_imei = UtilMethod.getUUID(context);
			s_config_uri = String.format("%s&%s=%s", s_config_uri, "imei",
					s_imei);
		}
		
		// diskLimit, uploadType and p2pSavedataMode become null when absent. diskPath is
		// URL-decoded and keeps its old value if it is missing or decoding throws.
		s_diskLimit = uri.getQueryParameter("diskLimit");
		param = uri.getQueryParameter("diskPath");
		if (!TextUtils.isEmpty(param)){
			try {
				s_diskPath = URLDecoder.decode(param, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}			
        }
		s_uploadType = uri.getQueryParameter("uploadType");
		s_p2pSavedataMode =  uri.getQueryParameter("p2pSavedataMode");

		// appver
		s_appver = "1.0.20161124.0"; 

		// appid, k_ver
		s_appid = "sdk." + s_tunnel;
		// With an empty tunnel the appid above is just sdk. followed by nothing.
		s_k_ver = UtilMethod.getPPBoxVersion(context);

		// osv
		s_osv = Build.VERSION.RELEASE;

		s_deviceType = Build.MODEL;

		// mac
		s_mac = NetworkUtils.getMacAddress(context);
		s_config_uri = String.format("%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s&%s=%s",
				s_config_uri, "appver", s_appver, "appid", s_appid, "k_ver",
				s_k_ver, "osv", s_osv, "deviceType", s_deviceType, "mac", s_mac);
		
	}
	
	
	/**
	 * Fields such as s_cp, s_cid, s_userToken and s_viewfrom carry over from earlier calls and
	 * change the outcome, so callers reset them first when a clean request is wanted. After each
	 * extractQueryParam cut, uri is re-parsed so that later reads match s_player_uri.
	 */
	public static void getPlayerHelper(Context context, String param) {


		s_player_uri = "pptv://player/?" + param;
		Uri uri = Uri.parse(s_player_uri);

		decode(uri);
		
		
		// A cdnurl ends parsing here: only decode's results and s_cdn_url are updated, and
		// s_player_uri stays the raw string.
		s_cdn_url = uri.getQueryParameter("cdnurl");
		if (!TextUtils.isEmpty(s_cdn_url)) {
			return;
		}
		
		//cp
		String cp = uri.getQueryParameter("cp");
		// cp 2 requires token and playStr, and cp 3 requires playStr; a missing one throws
		// RuntimeException. An absent cp leaves s_cp from the previous call.
		if(!TextUtils.isEmpty(cp)){
			s_cp = cp;
			if(cp.equals("2")){
				String token = uri.getQueryParameter("token");
						if (TextUtils.isEmpty(token)) {
							throw new RuntimeException("token is null");
						}
						String playStr = uri.getQueryParameter("playStr");
						if (TextUtils.isEmpty(playStr)) {
							throw new RuntimeException("playStr is null");
						}
			}else if(cp.equals("3")){
				String playStr = uri.getQueryParameter("playStr");
				if (TextUtils.isEmpty(playStr)) {
					throw new RuntimeException("playStr is null");
				}
			}
		}
		
		// Token handling runs only for an empty or 1 cp. A stored s_userToken wins over the
		// parameter: with s_userToken x and token=y, the y pair is cut and token=x appended.
		if(TextUtils.isEmpty(s_cp)||"1".equals(s_cp)){
		String token = extractQueryParam(uri,"token");
		if(token!=null){
			uri = Uri.parse(s_player_uri);
			if(TextUtils.isEmpty(s_userToken )){
				s_userToken = token;
			}
		}
		if (!TextUtils.isEmpty(s_userToken )) {
			s_player_uri = String.format("%s&%s=%s", s_player_uri, "token",
					s_userToken);
		}
		}
				// playProtocol
		String playProtocol = uri.getQueryParameter("playProtocol");
		if (TextUtils.isEmpty(playProtocol)) {
			playProtocol = "m3u8|mp4";
			s_player_uri = String.format("%s&%s=%s", s_player_uri,
					"playProtocol", playProtocol);
		}
		String configProtocol = "http";
		// Any playProtocol containing rtsp, such as rtsp|m3u8, asks MediaSDK for the rtsp port,
		// otherwise the http one.
		if (playProtocol.contains("rtsp")) {
			configProtocol = "rtsp";
		} 
		
		short port = MediaSDK.getPort(configProtocol);
		s_player_uri = String.format("%s&%s=%d", s_player_uri, "port", port);

		// playType
		param = uri.getQueryParameter("playType");
		// With no playType, an empty vt or one starting with 3 means VOD, and any other vt means
		// LIVE. A playType number other than 1 or 2 leaves s_playType as it was.
		if ((param == null) || (TextUtils.isEmpty(param))) {
			if ((TextUtils.isEmpty(s_vt)) || (s_vt.substring(0, 1).equals("3"))) {
				s_playType = PlayType.VOD;
			} else {
				s_playType = PlayType.LIVE;
			}
		} else if (ParseUtil.parseInt(param) == PlayType.VOD.getValue()) {
			s_playType = PlayType.VOD;
		} else if (ParseUtil.parseInt(param) == PlayType.LIVE.getValue()) {
			s_playType = PlayType.LIVE;
		}

		// usermode
		param = uri.getQueryParameter("usermode");
		// usermode defaults to -1 and is only stored, not appended.
		if ((param == null) || (TextUtils.isEmpty(param))) {
			 s_userMode = "-1";
		}else{
			s_userMode = param;
		}
		// username, userkind and userType follow the token pattern: cut from the URI, stored only
		// if the field is empty, then re-appended from the field.
		param = extractQueryParam(uri,"username");
		if(param!=null){
			uri = Uri.parse(s_player_uri);
			if(TextUtils.isEmpty(s_userName )){
				s_userName = param;
			}
		}
		if (!TextUtils.isEmpty(s_userName )) {
			s_player_uri = String.format("%s&%s=%s", s_player_uri, "username",
					s_userName);
		}
		param = extractQueryParam(uri,"userkind");
		if(param!=null){
			uri = Uri.parse(s_player_uri);
			if(TextUtils.isEmpty(s_userKind )){
				s_userKind = param;
			}
		}
		if (!TextUtils.isEmpty(s_userKind )) {
			s_player_uri = String.format("%s&%s=%s", s_player_uri, "userkind",
					s_userKind);
		}
	
		param = extractQueryParam(uri,"userType");
		if(param!=null){
			uri = Uri.parse(s_player_uri);
			if(TextUtils.isEmpty(s_userType )){
				s_userType = param;
			}
		}
		if (!TextUtils.isEmpty(s_userType)) {
			s_player_uri = String.format("%s&%s=%s", s_player_uri, "userType",
					s_userType);
		}
		
		String isUnicomChannel = uri.getQueryParameter("isUnicomChannel");
		if (TextUtils.isEmpty(isUnicomChannel)) {
			isUnicomChannel = "0";
		}

		// type depends first on isUnicomChannel being 1, then on s_playType; every play type other
		// than VOD, not only LIVE, gets the second value.
		if(ParseUtil.parseInt(isUnicomChannel) == 1){

			s_player_uri = String.format("%s&%s=%s", s_player_uri, "type",
					"ppliveunicom");
		}else{
			s_player_uri = String.format("%s&%s=%s", s_player_uri, "type",
					(s_playType == PlayType.VOD ? "ppvod2" : "zalnera3"));
		}
		
		// Any network that NetworkUtils does not report as wifi is labeled 3g.
		if (NetworkUtils.isWifiNetwork(context)) {
			s_player_uri = String.format("%s&%s=%s", s_player_uri,
					"accessType", "wifi");
		} else {
			s_player_uri = String.format("%s&%s=%s", s_player_uri,
					"accessType", "3g");
		}

		
		String isstartedp2psdk = extractQueryParam(uri,"isstartedp2psdk");
		// The pair is always re-appended, with 1 used when the value is absent or empty.
		if (TextUtils.isEmpty(isstartedp2psdk)) {
			isstartedp2psdk = "1";
		} else {
			uri = Uri.parse(s_player_uri);
		}
		s_player_uri = String.format("%s&%s=%s", s_player_uri,
				"isstartedp2psdk", isstartedp2psdk);

		
		// playMode defaults to 1 and is not appended.
		s_playMode = uri.getQueryParameter("playMode");
		if (TextUtils.isEmpty(s_playMode)) {
			s_playMode = "1";
		}

		s_sid = uri.getQueryParameter("sid");
		// vid is used only when decode or an earlier call left s_cid empty.
		if (TextUtils.isEmpty(s_cid)) {
			s_cid = uri.getQueryParameter("vid");
	    }

		// Cloud-play cp values 2 or 3 take priority; otherwise a userType of 1 gives
		// phone.android.vip.
		if (("2".equalsIgnoreCase(s_cp)) || ( "3".equalsIgnoreCase(s_cp) ) ) {
			s_ppType = "phone.android.cloudplay";			
		} else {
			s_ppType = "phone.android";
			if ((s_userType != null)&& s_userType.equals("1")) {
				s_ppType += ".vip";
			}
		}
		s_player_uri = String.format("%s&%s=%s", s_player_uri,
				"ppType", s_ppType);
		
		s_source = uri.getQueryParameter("source");
		s_cataId = uri.getQueryParameter("cataId");
		s_cdncataIds = uri.getQueryParameter("cdncataIds");
		// A ft parameter overrides decode's f value: f=1 in the encoded data and ft=3 in the query
		// end with ft=3 appended.
		param = extractQueryParam(uri, "ft");
		if (!TextUtils.isEmpty(param)){
			uri = Uri.parse(s_player_uri);
			s_ft = ParseUtil.parseInt(param);
        }
		if (s_ft != -1){
            s_player_uri = String.format("%s&%s=%d", s_player_uri, "ft",
					s_ft);
        }
		
		// These become null when absent, unlike the defaults that resetPlayParam sets.
		s_limitDuration = uri.getQueryParameter("limitDuration");
		s_curp2pnetmode = uri.getQueryParameter("curp2pnetmode");

		// m3u8Softfts is appended only when it falls back to its default; isaudio below is only
		// stored.
		param = uri.getQueryParameter("m3u8Softfts");
		if ((param == null) || (TextUtils.isEmpty(param))) {
			s_m3u8Softfts = "3|2|1|0";
			s_player_uri = String.format("%s&%s=%s", s_player_uri,
					"m3u8Softfts", s_m3u8Softfts);
		}else{
			s_m3u8Softfts = param;
		}

		//isaudio
		param = uri.getQueryParameter("isaudio");
		if ((param == null) || (TextUtils.isEmpty(param))) {
			s_isaudio = "0";
		}else{
			s_isaudio = param;
		}

		s_ppi = uri.getQueryParameter("ppi");
		// A fresh random UUID for each call, so each play request gets its own vvid; it is never
		// empty, so the pair is always appended.
		s_vvid = UUID.randomUUID().toString();
		if(!TextUtils.isEmpty(s_vvid)){
			s_player_uri = String.format("%s&%s=%s", s_player_uri,"vvid",s_vvid);
		}
		
		s_beginTime= uri.getQueryParameter("beginTime");
		s_endTime= uri.getQueryParameter("endTime");
		s_seekTime= uri.getQueryParameter("seekTime");
		if(s_viewfrom.equalsIgnoreCase("-3")){
			// An empty viewfrom parameter leaves -3 in place.
			param = uri.getQueryParameter("viewfrom");
			if((param != null)&&(!param.isEmpty())){
				s_viewfrom = param;
			}
		}
	}
	
	/**
	 * Clears user identity. getPlayerHelper keeps non-empty stored user values over incoming ones,
	 * so this must run before a new user's parameters can take effect.
	 */
	public static void resetConfigParam(){

		s_userAgent = "";
		s_userMode = "";
		s_userName = "";
		s_userKind = "";
		s_userType = "";
		s_userToken = "";
	}
	
	/**
	 * Restores play fields to their declared defaults, except that s_playProtocol, s_cid, s_sid
	 * and s_vt become empty rather than null. s_player_uri, s_config_uri, mHandle and the user
	 * fields are untouched.
	 */
	public static void resetPlayParam(){
	
		s_playProtocol = "";
		s_cid = "";
		s_sid = "";
		s_vt = "";
		s_playinfo = "";
		s_ppType = "";
		s_playMode = "1";
		s_source = "";
		s_cataId = "";
		s_cdncataIds = "";
		s_limitDuration = "";
		s_curp2pnetmode = "1";
		s_m3u8Softfts = "3|2|1|0";
		s_isaudio = "0";
		s_ppi = "";
		s_vvid = "";
		s_beginTime = "";
		s_endTime = "";
		s_seekTime = "";
		s_ft = -1;
		s_siteid = "";
		s_virtualid = "";
		s_v_videoType = "";
		s_v_url = "";
		s_cdn_url = "";
		s_autoSkip = false;
		s_playType = PlayType.VOD;
        s_viewfrom = "-3";
		// An empty s_cp makes the next getPlayerHelper run the token step unless a cp parameter
		// says otherwise.
		s_cp = "";
	}	
	
	/**
	 * Clears mHandle before closing, so a repeat call finds 0 and starts nothing. A positive
	 * handle is closed by CloseStreamTask on a new thread, so the method returns without waiting.
	 */
	public static void closeStreamSDK(){		
		long temp = mHandle;
		mHandle = 0;
		if(temp > 0){
			new Thread(new CloseStreamTask( temp)).start();
		}
	}

}
