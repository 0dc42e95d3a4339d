/*
 * Connects to the media scanner on construction, scans a path once the connection is up, then
 * disconnects and tells an optional listener when that scan completes. The connection is
 * asynchronous, so the listener must be set before the scan finishes to be called.
 * destorySingleMediaScanner releases the connection if the scan has not completed.
 */
package com.tormefen.xmprint.common.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.io.File;

/**
 * 此类的作用是 当打开相机去拍照后(不适用视频)，返回的图片地址不显示
 * 在系统的图库无法显示
 */
public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection mMs;
    private File mFile;
    private ScanListener listener;

    public SingleMediaScanner(Context context, File f) {
        mFile = f;
        mMs = new MediaScannerConnection(context, this);
        mMs.connect();
    }

    /**
     * 图库更新
     *
     * @param l
     */
    public void setSingleMediaScannerListener(ScanListener l) {
        listener = l;
    }

    @Override
    public void onMediaScannerConnected() {
        Log.d("BBB", mFile.getAbsolutePath() + "/" + "DCIM/Camera");
        // The scanned path is the given file's absolute path with /DCIM/Camera appended, not the
        // file itself; the mime type is left null.
        mMs.scanFile(mFile.getAbsolutePath() + "/" + "DCIM/Camera", null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Disconnecting here ends the connection after its single scan, which is why the
        // connection check guards against an earlier release.
        if (mMs.isConnected()) {
            mMs.disconnect();
        }
        if (listener != null) {
            listener.onScanFinish();
        }
    }

    /**
     * 释放资源
     */
    public void destorySingleMediaScanner() {
        if (mMs.isConnected()) {
            mMs.disconnect();
        }

    }

    public interface ScanListener {
        void onScanFinish();
    }
}
