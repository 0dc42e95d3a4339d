/* Stand-in for ScanLibrary's ScanActivity (com.scanlibrary): no camera or document scanner here. It
 * returns at once the image a test or try handed in with setScannedImage, as the "scannedResult" Uri
 * extra with RESULT_OK; with none handed in it returns RESULT_CANCELED. */
package com.scanlibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class ScanActivity extends Activity {
    private static Uri scannedImage;

    /** Stand-in test hook: the image the next scans return (null = the user cancels). */
    public static void setScannedImage(Uri image) {
        scannedImage = image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (scannedImage != null) {
            setResult(RESULT_OK, new Intent().putExtra("scannedResult", scannedImage));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
