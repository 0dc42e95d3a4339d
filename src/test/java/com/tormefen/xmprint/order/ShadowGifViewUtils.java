/*
 * Robolectric shadow for the gif library's GifViewUtils whose setResource returns false without
 * loading anything, so no native gif code runs when a GifImageView is given a resource.
 */
package com.tormefen.xmprint.order;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The task screen shows its print state in a GifImageView, whose resource loading goes to the
 * native gif library, which Robolectric can't load: the view is left without its picture.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {
    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }
}
