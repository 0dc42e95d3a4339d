/* Stand-in for jkyeo's SplashView (com.jkyeo.splashview.SplashView): a full-screen splash over the
 * activity's content showing the stored splash image (or the default one) for the given seconds,
 * with a skip button; a tap on the image reports the stored action url. The splash data (a local
 * image path and the action url) is kept in the SharedPreferences file "splash_view" and set with
 * updateSplashData, since the app itself never stores any. */
package com.jkyeo.splashview;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

public class SplashView extends FrameLayout {
    private static final String PREFS = "splash_view";
    private static final String KEY_IMAGE = "image_path";
    private static final String KEY_ACTION = "action_url";

    public interface OnSplashViewActionListener {
        void onSplashImageClick(String actionUrl);

        void onSplashViewDismiss(boolean initiativeDismiss);
    }

    private final Activity activity;
    private final OnSplashViewActionListener listener;
    private final TextView skip;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (activity.isFinishing()) return;
            secondsLeft--;
            if (secondsLeft <= 0) {
                dismiss(false);
            } else {
                skip.setText("跳过 " + secondsLeft + "s");
                handler.postDelayed(this, 1000);
            }
        }
    };

    private SplashView(Activity activity, int durationSec, Integer defaultBitmapRes, OnSplashViewActionListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        secondsLeft = durationSec;
        SharedPreferences prefs = prefs(activity);
        final String actionUrl = prefs.getString(KEY_ACTION, null);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (isExistsLocalSplashData(activity)) {
            image.setImageBitmap(BitmapFactory.decodeFile(prefs.getString(KEY_IMAGE, null)));
        } else if (defaultBitmapRes != null) {
            image.setImageResource(defaultBitmapRes);
        }
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SplashView.this.listener != null) SplashView.this.listener.onSplashImageClick(actionUrl);
            }
        });
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        skip = new TextView(activity);
        skip.setText("跳过 " + secondsLeft + "s");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x88000000);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        skip.setPadding(2 * pad, pad, 2 * pad, pad);
        skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.setMargins(2 * pad, 4 * pad, 2 * pad, 0);
        addView(skip, lp);
    }

    /** Shows the splash over the activity for durationSec seconds, then dismisses it. */
    public static void showSplashView(Activity activity, Integer durationSec, Integer defaultBitmapRes,
                                      OnSplashViewActionListener listener) {
        SplashView view = new SplashView(activity, durationSec, defaultBitmapRes, listener);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.handler.postDelayed(view.tick, 1000);
    }

    /** True when a stored splash image file exists. */
    public static boolean isExistsLocalSplashData(Activity activity) {
        String path = prefs(activity).getString(KEY_IMAGE, null);
        return path != null && new File(path).isFile();
    }

    /** Stores the splash image (a local file path) and the url its tap reports. */
    public static void updateSplashData(Activity activity, String imagePath, String actionUrl) {
        // The path is stored exactly as given and must already be a local file, whereas the
        // library's updateSplashData takes an image url and downloads the image itself.
        prefs(activity).edit().putString(KEY_IMAGE, imagePath).putString(KEY_ACTION, actionUrl).apply();
    }

    private static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
    }

    private void dismiss(boolean initiativeDismiss) {
        handler.removeCallbacks(tick);
        ((ViewGroup) getParent()).removeView(this);
        if (listener != null) listener.onSplashViewDismiss(initiativeDismiss);
    }
}
