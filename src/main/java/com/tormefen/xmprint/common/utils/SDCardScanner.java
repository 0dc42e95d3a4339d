package com.tormefen.xmprint.common.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The storage roots a user can pick files from: the primary storage first, then removable cards.
 */
public class SDCardScanner {

    public static List<String> getExtSDCardPaths() {
        List<String> paths = new ArrayList<>();
        File primary = Environment.getExternalStorageDirectory();
        if (primary != null && primary.exists()) {
            paths.add(primary.getAbsolutePath());
        }
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (!TextUtils.isEmpty(secondary)) {
            for (String path : secondary.split(File.pathSeparator)) {
                if (new File(path).canRead() && !paths.contains(path)) {
                    paths.add(path);
                }
            }
        }
        return paths;
    }
}
