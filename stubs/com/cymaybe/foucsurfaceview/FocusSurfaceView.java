/* Stand-in for FocusSurfaceView (com.cymaybe.foucsurfaceview): a SurfaceView with a centred crop
 * frame of the chosen aspect ratio; getPicture decodes the camera's JPEG and cuts out that frame. */
package com.cymaybe.foucsurfaceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.io.IOException;

public class FocusSurfaceView extends SurfaceView {
    public enum CropMode {
        RATIO_16_9(16, 9);

        final int w, h;

        CropMode(int w, int h) {
            this.w = w;
            this.h = h;
        }
    }

    private CropMode cropMode;

    public FocusSurfaceView(Context context) {
        super(context);
    }

    public FocusSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
    }

    public Bitmap getPicture(byte[] data) throws IOException {
        Bitmap src = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (src == null) {
            throw new IOException("not an image");
        }
        if (cropMode == null) {
            return src;
        }
        int w = src.getWidth(), h = src.getHeight();
        if (w * cropMode.h > h * cropMode.w) {
            w = h * cropMode.w / cropMode.h;
        } else {
            h = w * cropMode.h / cropMode.w;
        }
        return Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
    }
}
