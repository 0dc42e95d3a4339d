/*
 * Reads a distribution channel name from the installed APK by searching its zip entries for a
 * marker under META-INF, and caches the first match in a static field.
 */
package com.tormefen.xmprint.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ManifestUtils {
    /**
     * 渠道名
     */
    public static String channel;

    /**
     * 获取友盟渠道名
     *
     * @param context
     * @return
     */
    public static String getUmengChannel(Context context) {
        return getChannel(context);
    }

    /**
     * 获取渠道信息
     *
     * @param context
     * @return
     */
    public static String getChannel(Context context) {
        // A cached non-empty value skips the scan. An empty result is not cached, so a missing
        // marker causes a rescan on every call.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.contains("META-INF/channel_")) {
                    // The rest of the entry name after the prefix is the channel, so
                    // META-INF/channel_abc gives abc; the first matching entry wins.
                    channel = entryName.replaceAll("META-INF/channel_", "");
                    return channel;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when no entry matches or the APK cannot be read; the zip file is already closed
        // by the finally block.
        return "";
    }

}
