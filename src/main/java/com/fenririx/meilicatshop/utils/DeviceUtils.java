/*
 * Builds a query string of device, OS and app version facts for the current phone, and separately
 * reads the app's version name. getPhoneParam gathers telephony values and android.os.Build
 * fields, passes each group through the private trim helper to drop spaces, and stamps the result
 * with the current time in seconds. Both public methods catch any exception and fall back to an
 * empty string or null.
 */
package com.fenririx.meilicatshop.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class DeviceUtils {

	/**
	 * 拼接手机参数
	 */
	public static String getPhoneParam(Context context) {

		/*
		 * 信息格式:device=...&platform=0&os=...&ver=...&time=...
		 * time 为精确到秒的时间戳
		 */

		String PHONE_PARAN = "";
		// Any failure, such as a refused telephony read or an unknown package name, leaves
		// PHONE_PARAN empty, so callers get "" rather than an exception.
		try {

			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			String sim = tm.getSimCountryIso();
			String simserial = tm.getSimSerialNumber();// 手机SIM卡序列号

			String sysversion = String.valueOf(android.os.Build.VERSION.SDK_INT);
			String cpu = android.os.Build.CPU_ABI;
			String device = android.os.Build.DEVICE;
			String board = android.os.Build.BOARD;
			String model = android.os.Build.MODEL;
			String product = android.os.Build.PRODUCT;
			String display = android.os.Build.DISPLAY;
			String brand = android.os.Build.BRAND;

			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			String versionName = info.versionName;
			
			
			 String androidsysname=android.os.Build.VERSION.RELEASE;
			 
			 
			 // Values are joined with no separator, and a null value becomes the text "null" under
			 // Java string concatenation.
			 String DEVICE = trim(imei + device + sim + simserial + sysversion
						+ cpu + board + product + display + brand);
			 
			 String OS = trim(model + androidsysname);
			 
			 String VER = trim(versionName);
			 
			 // Dividing milliseconds by 1000 gives whole seconds, for example 1700000000123
			 // becomes 1700000000.
			 long TIME = System.currentTimeMillis() / 1000;
			 
			 PHONE_PARAN = "device="+DEVICE+"&platform=0&os="+OS+"&ver="+VER+"&time="+TIME;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return PHONE_PARAN;

	}
	
	 public static String getVersion(Context context) {  
		     String versionName = null;  
		     try {  
		        PackageManager manager = context.getPackageManager();  
		        PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);  
		        versionName = info.versionName;  
		     } catch (Exception e) {  
		         e.printStackTrace();  
		     }  
		     
		     // Null when the package lookup fails.
		     return versionName;  
   }
	
	/**
	 * Splitting on single spaces and rejoining the pieces removes every space, so "Pixel 3 XL"
	 * becomes "Pixel3XL".
	 */
	private static String trim(String str) {
		String dev = "";
		String[] arr = str.split(" ");
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] != "") {
				dev += arr[i];
			}
		}
		return dev;
	}

}
