package com.tormefen.xmprint.common.utils;

/**
 * Every method is empty, so no log output is ever written.
 */
public class LogUtil {
	
	public LogUtil(){ }
	
	
	/** Verbose Log */
	public static void v(String tag , String message) {
	}
	
	/** Debug Log */
	public static void d(String tag , String message) {
	}
	
	/** Info Log */
	public static void i(String tag , String message) {
	}
	
	/** Error Log */
	public static void e(String tag , String message) {
	}
	
	
	/** Warn Log */
	public static void w(String tag , String message) {
	}
}
