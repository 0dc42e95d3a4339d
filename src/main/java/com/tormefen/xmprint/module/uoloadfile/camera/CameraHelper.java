/*
 * Wraps one TakePhoto capture. of fixes the source, and onTakePhoto prepares a new output file
 * named after the current time in milliseconds, turns on compression, and only then starts the
 * capture. Each call builds a fresh file, so repeated captures never overwrite each other within
 * the same millisecond-free run.
 */
package com.tormefen.xmprint.module.uoloadfile.camera;

import android.net.Uri;
import android.os.Environment;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;

import java.io.File;

/**
 * How TakePicActivity drives TakePhoto: the photo is taken into a new file under
 * /sdcard/xm/temp and compressed (largest side 1600 px, at most 500 KB) before it is handed on.
 */
public class CameraHelper {
    /** From the camera. */
    public static final int FROM_CAPTURE = 1;
    private final int from;

    private CameraHelper(int from) {
        this.from = from;
    }

    public static CameraHelper of(int from) {
        return new CameraHelper(from);
    }

    public void onTakePhoto(TakePhoto takePhoto) {
        // mkdirs creates the folder on first use; it does nothing when the folder already exists.
        File file = new File(Environment.getExternalStorageDirectory(), "/xm/temp/" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxPixel(1600).setMaxSize(500 * 1024).create(), true);
        // Only FROM_CAPTURE starts a capture; any other source value enables compression and
        // returns without picking anything.
        if (from == FROM_CAPTURE) {
            takePhoto.onPickFromCapture(Uri.fromFile(file));
        }
    }
}
