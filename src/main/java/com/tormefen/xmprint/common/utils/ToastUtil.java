package com.tormefen.xmprint.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short messages; a new one replaces the one still showing.
 */
public class ToastUtil {
    private static ToastUtil instance;
    private final Context context;
    private Toast toast;

    private ToastUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ToastUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ToastUtil(context);
        }
        return instance;
    }

    public void showToast(String text) {
        show(text, false);
    }

    /** Shows the message in the middle of the screen. */
    public void showToastGravity(String text) {
        show(text, true);
    }

    private void show(String text, boolean center) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    /** A long hint in the middle of the screen, shown over the scanner that is opening. */
    public static void showCopyAlarm(Activity activity, String text) {
        Toast toast = Toast.makeText(activity, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
