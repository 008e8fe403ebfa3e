/*
 * Returns a device id by trying, in order: three reflective dual-SIM lookups, then
 * TelephonyManager.getDeviceId, then the Wi-Fi MAC address. Each reflective step keeps the earlier
 * value unless it finds a non-empty one, taking slot 0 first and slot 1 only when slot 0 is empty.
 * A later step runs only when imei is still empty or an earlier step hit a reflection error. The
 * getDeviceId fallback assigns its result directly.
 */
package com.ixraren.thridapp.tools;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceUtils {
    
    public static String getDeviceImei(Context context){
        String imei = "";
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Set when the vendor extension class or its methods cannot be reached by reflection.
        boolean noMtkMethod=false;
        try {
            // mtk 双卡
            Class<?> telephonyManagerClz = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            // getDefault is static, so it is invoked with a null receiver.
            Object telephonyManagerObj = telephonyManagerClz.getMethod("getDefault").invoke(null);
            Method getDeviceIdMethod = telephonyManagerClz.getMethod("getDeviceId", int.class);
            String num0 = (String) getDeviceIdMethod.invoke(telephonyManagerObj, 0);
            String num1 = (String) getDeviceIdMethod.invoke(telephonyManagerObj, 1);
            
            if(!TextUtils.isEmpty(num0) ){
            	imei = num0;
            }else if(!TextUtils.isEmpty(num1)){
            	imei = num1;
            }
            
        } catch (ClassNotFoundException e) {
            noMtkMethod = true;
        } catch (NoSuchMethodException e) {
            noMtkMethod = true;
        }catch (IllegalAccessException e) {
            noMtkMethod = true;
        }catch (InvocationTargetException e) {
            noMtkMethod = true;
        }
        
        // 前一种方式失败的标志会一直保留
        boolean noInfoMtkMethod = noMtkMethod;
        // Runs when the first step threw, or when it only found empty ids.
        if(noMtkMethod || TextUtils.isEmpty(imei) ){
	        try {
	            // mtk 双卡
	            Method getDeviceIdGeminiMethod = TelephonyManager.class.getDeclaredMethod("getDeviceIdGemini", int.class);
	            String num0 = (String) getDeviceIdGeminiMethod.invoke(telephonyManager, 0);
	            String num1 = (String) getDeviceIdGeminiMethod.invoke(telephonyManager, 1);
	            
	            if(!TextUtils.isEmpty(num0)){
	            	imei = num0;
	            }else if(!TextUtils.isEmpty(num1)){
	            	imei = num1;
	            }
	            
	        }catch (NoSuchMethodException e) {
	        	noInfoMtkMethod=true;
	        }catch (IllegalAccessException e) {
	        	noInfoMtkMethod=true;
	        }catch (InvocationTargetException e) {
	        	noInfoMtkMethod=true;
	        }
        }
        
        boolean noInfoMmtkSysMethod = false;
        // noInfoMtkMethod starts as noMtkMethod, so a first-step failure sends control here even
        // when the Gemini call filled imei. This step then replaces imei only with a non-empty
        // slot value.
        if(noInfoMtkMethod || TextUtils.isEmpty(imei)){
	        try {
	            // MSim 双卡
	            Class<?> MSimTelephonyManagerClz = Class.forName("android.telephony.MSimTelephonyManager");
	            Method getDeviceIdMSimMethod = MSimTelephonyManagerClz.getMethod("getDeviceId", int.class);
	            // When this service lookup returns null, both calls are skipped and the flag stays
	            // false. The fallback below then depends only on imei being empty.
	            Object mSimTelephonyManagerObj = context
	                    .getSystemService("phone_msim");
	            if (mSimTelephonyManagerObj != null) {
	                String num0 = (String) getDeviceIdMSimMethod.invoke(mSimTelephonyManagerObj, 0);
	                String num1 = (String) getDeviceIdMSimMethod.invoke(mSimTelephonyManagerObj, 1);
	                
	                if(!TextUtils.isEmpty(num0)){
	                	imei = num0;
	                }else if(!TextUtils.isEmpty(num1)){
	                	imei = num1;
	                }
	                
	            }
	        } catch (ClassNotFoundException e) {
	        	noInfoMmtkSysMethod = true;
	        } catch (NoSuchMethodException e) {
	        	noInfoMmtkSysMethod = true;
	        }catch (IllegalAccessException e) {
	        	noInfoMmtkSysMethod = true;
	        }catch (InvocationTargetException e) {
	        	noInfoMmtkSysMethod = true;
	        }
	
	     // 获取设备唯一识别码. 对于GSM手机来说，这里返回的是IMEI；对于CDMA手机来说，这里返回的是MEID
	        if(noInfoMmtkSysMethod || TextUtils.isEmpty(imei)){
	            // This fallback is nested inside the block above, so it never runs when the first
	            // two steps finished without error and with an id. Once reached, it assigns
	            // without checking for empty.
	            imei = telephonyManager.getDeviceId();
	            if(TextUtils.isEmpty(imei)){
	                // Used only when the device id came back empty; it reads the MAC address of
	                // the current Wi-Fi connection.
	                imei = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
	                        .getConnectionInfo().getMacAddress();
	            }
	        }
        }
        
        return imei;
    }
}
