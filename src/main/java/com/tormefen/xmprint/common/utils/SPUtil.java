/*
 * Stores and reads string values by key in one private SharedPreferences file that both methods
 * share.
 */
package com.tormefen.xmprint.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    // 数据文件名字
    private static final String DATA_FILE_NAME = "DATA";

    /**
     * 存储数据
     *
     * @param mContext
     * @param key
     * @param data
     */
    public static void storeData(Context mContext, String key, String data) {

        // 获取数据
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(DATA_FILE_NAME, Context.MODE_PRIVATE);

        // 获取编辑编辑器
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, data);

        // commit writes synchronously on the calling thread; a later value for the same key
        // replaces the earlier one.
        editor.commit();
    }

    /**
     * 获得保存的数据
     *
     * @param mContext
     * @param key
     * @return
     */
    public static String obtainData(Context mContext, String key) {
        String data;

        // 获取数据
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(DATA_FILE_NAME, Context.MODE_PRIVATE);

        // A key that was never stored yields an empty string rather than null.
        data = sharedPreferences.getString(key, "");

        return data;
    }

}
