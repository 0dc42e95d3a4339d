package com.tormefen.xmprint.common.utils;

import android.content.Context;

import java.io.File;

/**
 * Where a cropped picture is written.
 */
public class IOUtils {

    /** A new file path in the app's cache folder for a cropped image. */
    public static String getFilePath(Context context) {
        return new File(context.getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
}
