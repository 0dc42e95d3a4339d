/*
 * Static helpers that read each value on demand and cache nothing: a bitmap decoded from base64,
 * one manifest meta-data value, the display width and the version code.
 */
package com.tormefen.xmprint.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Facts about the app and the screen, and image decoding.
 */
public class AppUtil {

    /** Decodes an image sent as base64 text (e.g. the image code). */
    public static Bitmap base64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        // Base64.decode throws IllegalArgumentException on malformed text, and decodeByteArray
        // returns null when the bytes are not an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The channel id in the manifest's UMENG_CHANNEL meta-data, or null. */
    public static String getAppMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData.get returns an Object, so String.valueOf turns a missing key into the text
            // "null" and a numeric value into its digits.
            return info.metaData == null ? null : String.valueOf(info.metaData.get("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getScreenWidth(Context context) {
        // Width in physical pixels, from the resources' display metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The app's version code, 0 when unknown. */
    public static int getVersion(Context context) {
        try {
            // Falls back to 0 only when the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
