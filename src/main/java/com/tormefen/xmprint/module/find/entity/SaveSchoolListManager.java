/*
 * Caches a SchoolList as JSON in a private SharedPreferences file called "SchoolList", under a key
 * with the same name. saveSchoolList writes the cache, readSchoolList returns the raw JSON,
 * loadSchoolList turns it back into an object with Gson, and clearSchoolList empties the file. A
 * separate token is stored through SPUtil under "SchoolToken". Each method is a no-op when the
 * context is null.
 */
package com.tormefen.xmprint.module.find.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tormefen.xmprint.common.utils.SPUtil;
import com.tormefen.xmservice.domain.responsebean.SchoolList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class SaveSchoolListManager {
    public static final String CARSTYLEHISTORYLIST = "SchoolList";

    public static void saveSchoolList(Context context, SchoolList list) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(
                    CARSTYLEHISTORYLIST, Context.MODE_PRIVATE);
            try {
                Gson gson = new Gson();
                SharedPreferences.Editor editor = settings.edit();
                // Wipes the file first, so each save replaces any earlier list entirely.
                editor.clear();
                editor.putString(CARSTYLEHISTORYLIST, gson.toJson(list));
                // Written synchronously with commit; exceptions from Gson or the editor are caught
                // and printed, and nothing is saved.
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取学校列表数据
     *
     * @param context
     * @return
     */
    public static String readSchoolList(Context context) {
        String schoolStyle = "";
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(
                    CARSTYLEHISTORYLIST, Context.MODE_PRIVATE);
            // Both a missing value and an empty stored string come back as null; only a null
            // context yields "".
            schoolStyle = settings.getString(CARSTYLEHISTORYLIST, null);
            if (TextUtils.isEmpty(schoolStyle)) {
                schoolStyle = null;
            }
        }
        return schoolStyle;
    }

    /**
     * 把学校列表数据转换成对象
     *
     * @param context
     * @return
     */
    public static SchoolList loadSchoolList(Context context) {
        SchoolList list = null;
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(
                    CARSTYLEHISTORYLIST, Context.MODE_PRIVATE);
            String json = settings.getString(CARSTYLEHISTORYLIST, null);
            try {
                Gson gson = new Gson();
                // A null json makes Gson return null, and malformed JSON is caught, so the result
                // is null whenever no usable cache exists.
                list = gson.fromJson(json,
                        new TypeToken<SchoolList>() {
                        }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 清空缓存学校列表数据
     *
     * @param context
     */
    public static void clearSchoolList(Context context) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(
                    CARSTYLEHISTORYLIST, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // Empties the whole "SchoolList" file; the "SchoolToken" value stored via SPUtil is
            // unaffected.
            editor.clear();
            editor.commit();
        }
    }
    public static void saveToken(Context context, String token) {
        // Stored through SPUtil under "SchoolToken", apart from the cached list.
        if (context != null)
            SPUtil.storeData(context, "SchoolToken", token);
    }
    public static String readToken(Context context) {
        // Yields "" when the context is null, otherwise SPUtil's value for "SchoolToken".
        String carYear = "";
        if (context != null) {
            carYear = SPUtil.obtainData(context, "SchoolToken");
        }
        return carYear;
    }
}
