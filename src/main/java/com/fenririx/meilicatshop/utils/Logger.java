/*
 * Thin wrappers over android.util.Log at the info, verbose, error, warning and debug levels, all
 * gated by one switch.
 */
package com.fenririx.meilicatshop.utils;

import android.util.Log;

public class Logger {

	/**
	 * Because this is false, every wrapper below does nothing; set it true to send messages to
	 * Log.
	 */
	private static final boolean isDebug = false;
	
	public static void ii(String tag, String msg) {
		if(isDebug) {
			Log.i(tag, msg);
		}
	}
	
	public static void vv(String tag, String msg) {
		if(isDebug) {
			Log.v(tag, msg);
		}
	}
	
	
	public static void ee(String tag, String msg) {
		if(isDebug) {
			Log.e(tag, msg);
		}
	}
	
	public static void ww(String tag, String msg) {
		if(isDebug) {
			Log.w(tag, msg);
		}
	}
	
	public static void oo(String tag, String msg) {
		if(isDebug) {
			Log.d(tag, msg);
		}
	}
	
}
