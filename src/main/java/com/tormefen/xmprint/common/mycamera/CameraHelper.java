/*
 * One instance, created eagerly, sits behind getInstance. releaseCamera stops the preview before
 * releasing and then clears the field, so a second call finds null and does nothing.
 */
package com.tormefen.xmprint.common.mycamera;

import android.hardware.Camera;

/**
 * The camera the app's own custom camera holds; releaseCamera stops its preview and frees it for
 * the next screen or app. (No present screen opens one through it: the photo screens use
 * TakePhoto, so there is nothing to free then.)
 */
public class CameraHelper {
    private static final CameraHelper INSTANCE = new CameraHelper();
    private Camera mCamera;

    public static CameraHelper getInstance() {
        return INSTANCE;
    }

    public void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
