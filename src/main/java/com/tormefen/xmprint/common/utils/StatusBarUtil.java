package com.tormefen.xmprint.common.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * The status bar: translucent over the page, or solid above the page's title.
 */
public class StatusBarUtil {

    public static void transulcentstatusbar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void titlestatusbar(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
