/* Stand-in for ScanLibrary's Utils (com.scanlibrary): saves a bitmap as a JPEG file in the app's
 * files dir and returns its file Uri. */
package com.scanlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {
    public static Uri getUri(Context context, Bitmap bitmap) {
        File dir = new File(context.getFilesDir(), "scan");
        File file = new File(dir, "scan_" + System.currentTimeMillis() + ".jpg");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(file);
    }
}
