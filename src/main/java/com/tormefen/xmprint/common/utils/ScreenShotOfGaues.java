package com.tormefen.xmprint.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * A blurred picture of the screen, to lay under a dialog.
 */
public class ScreenShotOfGaues {

    public static Bitmap applyBlur(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // drawing at an eighth of the size and back blurs it
        Bitmap small = Bitmap.createScaledBitmap(shot, Math.max(width / 8, 1), Math.max(height / 8, 1), true);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }
}
