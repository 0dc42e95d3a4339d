/*
 * Keeps one token string in a private SharedPreferences file named "token", under a key of the
 * same name. storeToken and clearToken commit synchronously. obtainToken returns an empty string
 * when nothing is saved. hasToken treats that empty value as absent and then starts the login
 * activity.
 */
package com.tormefen.xmservice.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class TokenUtil {

	// 令牌 保存文件名字
	private static final String TOKEN_FILE_NAME = "token";

	/**
	 * 保存令牌到本地
	 * 
	 * @param context
	 */
	public static void storeToken(Context context, String token) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(TOKEN_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString(TOKEN_FILE_NAME, token);
		// commit writes to storage before returning, so a following obtainToken sees the new
		// value.
		edit.commit();
	}

	/**
	 * 获取本地保存的Token
	 * 
	 * @param context
	 * @return
	 */
	public static String obtainToken(Context context) {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(TOKEN_FILE_NAME, Context.MODE_PRIVATE);
		String token = sharedPreferences.getString(TOKEN_FILE_NAME, "");
		return token;
	}

	/**
	 * 清除本地保存的Token
	 * 
	 * @param context
	 */
	public static void clearToken(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(TOKEN_FILE_NAME, Context.MODE_PRIVATE);
		// Clears every key in this preferences file, not just the token.
		sharedPreferences.edit().clear().commit();
	}

	/**
	 * 查看是否有TOKEN， 若没，自动跳转到登陆页面
	 * 
	 * @param context
	 * @return
	 */
	public static boolean hasToken(Context context) {
		boolean hasToken = false;
		String obtainToken = obtainToken(context);
		if (!obtainToken.equals("")) {
			hasToken = true;
		} else {
			Intent intent = new Intent();
			// The login screen is resolved by its class-name string, not by a class reference.
			intent.setClassName(context, "com.tormefen.xmprint.module.login.LoginActivity");
			// When no token is saved, false is returned after the login screen has been launched.
			context.startActivity(intent);
		}
		return hasToken;
	}
}
