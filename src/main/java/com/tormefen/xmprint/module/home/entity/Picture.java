/*
 * Mutable holder pairing a Bitmap with a mode string through plain getters and setters.
 */
package com.tormefen.xmprint.module.home.entity;

import android.graphics.Bitmap;

/**
 * 名称：Picture<br>
 * 类的功能描述：图片 <br>
 */

public class Picture {
    /**
     * Kept by reference, so the caller's Bitmap is shared, not copied.
     */
    private Bitmap bitmap;
    private String mode;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
