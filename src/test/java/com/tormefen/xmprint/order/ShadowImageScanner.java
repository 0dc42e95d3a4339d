/*
 * Robolectric shadow for zbar's ImageScanner whose empty __staticInitializer__ replaces the
 * class's static initializer, so the class loads in tests without its native setup.
 */
package com.tormefen.xmprint.order;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The scanner screen's camera view makes a zbar ImageScanner, whose class loads the native zbar
 * library, which Robolectric can't load: its loading is skipped (the natives do nothing).
 */
@Implements(className = "com.yanzhenjie.zbar.ImageScanner", isInAndroidSdk = false)
public class ShadowImageScanner {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
