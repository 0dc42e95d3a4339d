/* Stand-in for TakePhoto's TakePhotoActivity (com.jph.takephoto.app): no camera here. A capture
 * "takes" the photo a test or try handed in with setCapturedPhoto: the file is copied to the
 * requested output Uri, compressed when compression is on, and reported through takeSuccess on the
 * main thread; with none handed in the capture reports takeCancel. */
package com.jph.takephoto.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoActivity extends Activity implements TakePhoto.TakeResultListener {
    private static String capturedPhoto;
    private TakePhoto takePhoto;

    /** Stand-in test hook: the image file the next captures take (null = the user cancels). */
    public static void setCapturedPhoto(String path) {
        capturedPhoto = path;
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhoto() {
                private CompressConfig compress;

                @Override
                public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
                    // showCompressDialog is ignored here, whereas the library shows a progress
                    // dialog while compressing when it is true.
                    compress = config;
                }

                @Override
                public void onPickFromCapture(final Uri outPutUri) {
                    final String photo = capturedPhoto;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (photo == null) {
                                takeCancel();
                                return;
                            }
                            boolean toFile = "file".equals(outPutUri.getScheme());
                            TImage image = TImage.of(toFile ? outPutUri.getPath() : outPutUri.toString());
                            try {
                                copy(photo, outPutUri);
                                if (compress != null) {
                                    image.setCompressPath(compress(toFile ? outPutUri.getPath() : photo, compress));
                                }
                            } catch (IOException e) {
                                takeFail(TResult.of(image), e.getMessage());
                                return;
                            }
                            takeSuccess(TResult.of(image));
                        }
                    });
                }
            };
        }
        return takePhoto;
    }

    private void copy(String from, Uri to) throws IOException {
        if ("file".equals(to.getScheme())) {
            if (new File(to.getPath()).getCanonicalPath().equals(new File(from).getCanonicalPath())) {
                return;
            }
            new File(to.getPath()).getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = getContentResolver().openOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
    }

    private String compress(String path, CompressConfig config) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > config.getMaxPixel()) {
            o.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, o);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 5;
        } while (bytes.size() > config.getMaxSize() && quality > 5);
        File dir = new File(getCacheDir(), "takephoto_cache");
        File out = new File(dir, new File(path).getName());
        dir.mkdirs();
        try (FileOutputStream f = new FileOutputStream(out)) {
            bytes.writeTo(f);
        }
        return out.getPath();
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
