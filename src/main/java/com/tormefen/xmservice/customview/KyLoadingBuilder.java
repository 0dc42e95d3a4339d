/*
 * Builds a Dialog whose only content is an ImageView. show starts an endless rotation of the icon
 * and opens the dialog, and dismiss stops the animation and closes it. Back-key and outside-touch
 * cancelling are configured separately, before show.
 */
package com.tormefen.xmservice.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * A loading dialog that spins the given icon.
 */
public class KyLoadingBuilder {
    private final Dialog dialog;
    private final ImageView icon;
    private boolean backTouchable = true;

    public KyLoadingBuilder(Context context) {
        dialog = new Dialog(context);
        icon = new ImageView(context);
        dialog.setContentView(icon);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the icon visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so with backTouchable false the back key
                // cannot cancel the dialog; other keys get the dialog's default handling.
                return keyCode == KeyEvent.KEYCODE_BACK && !backTouchable;
            }
        });
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    public void setOutsideTouchable(boolean touchable) {
        dialog.setCanceledOnTouchOutside(touchable);
    }

    public void setBackTouchable(boolean touchable) {
        backTouchable = touchable;
    }

    public void show() {
        // Pivots at the view's centre, 0.5 of its own width and height, turning once per 1000 ms
        // and repeating until cleared.
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(1000);
        spin.setRepeatCount(Animation.INFINITE);
        icon.startAnimation(spin);
        dialog.show();
    }

    public void dismiss() {
        // Clearing the animation before dismiss stops the endless rotation; a new animation is
        // created on each show.
        icon.clearAnimation();
        dialog.dismiss();
    }
}
