/* Stand-in for IDCardCamera's CameraActivity (com.wildma.idcardcamera.camera): no camera here. The
 * screen returns at once, as the real one returns the path of the photo it took: the image path a
 * test or try handed in with setTakenImagePath, with RESULT_CODE (read it with getImagePath); with
 * none handed in it returns RESULT_CANCELED. */
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CameraActivity extends Activity {
    public static final int REQUEST_CODE = 0x11;
    public static final int RESULT_CODE = 0x12;
    private static final String TAKE_TYPE = "take_type", IMAGE_PATH = "image_path";
    private static String takenImagePath;

    /** Stand-in test hook: the image file path the next shots return (null = the user cancels). */
    public static void setTakenImagePath(String path) {
        takenImagePath = path;
    }

    /**
     * The take type is put in the intent but onCreate never reads it; the library uses it to frame
     * the front or back of the card.
     */
    public static void toCameraActivity(Activity activity, int type) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class).putExtra(TAKE_TYPE, type), REQUEST_CODE);
    }

    public static String getImagePath(Intent data) {
        return data == null ? null : data.getStringExtra(IMAGE_PATH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (takenImagePath != null) {
            setResult(RESULT_CODE, new Intent().putExtra(IMAGE_PATH, takenImagePath));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
