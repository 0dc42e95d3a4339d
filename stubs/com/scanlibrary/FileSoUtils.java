/* Stand-in for ScanLibrary's FileSoUtils (com.scanlibrary): the scanner's native plugin is a file
 * downloaded into the app's files dir (soFile); the scanner can run once it exists. */
package com.scanlibrary;

import android.content.Context;

import java.io.File;

public class FileSoUtils {
    /** Where the downloaded scanner plugin is kept: files/libs/libScanner.so. */
    public static File soFile(Context context) {
        return new File(new File(context.getFilesDir(), "libs"), "libScanner.so");
    }

    public static boolean soIsExits(Context context) {
        File so = soFile(context);
        return so.isFile() && so.length() > 0;
    }
}
