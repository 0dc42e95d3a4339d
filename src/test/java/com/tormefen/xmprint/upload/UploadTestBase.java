/*
 * Shared setup and helpers for the upload tests. Before each test it resets the app statics that
 * carry a picked file, grants camera and storage permissions and signs in a fresh user. Screens
 * are opened from the intents an activity has started, taken from Robolectric's shadow queue. pump
 * advances the main looper in 100 ms steps, while server replies arrive on other threads, until a
 * condition holds or 20 s pass. The remaining helpers write small PDFs and photos to external
 * storage and read the latest popup, dialog or text.
 */
package com.tormefen.xmprint.upload;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tormefen.xmprint.AppTestBase;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import printserver.PrintServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the upload tests share: a signed-in user, the main screen, the started screens, the clock. */
public abstract class UploadTestBase extends AppTestBase {
    protected PrintServer.User user;

    @Before
    public void resetApp() throws Exception {
        // These statics are set back before each test because tests change them;
        // PreparingPopupTest sets fileList and index to hand over a file.
        JalroDexFragment.index = 0;
        JalroDexAppiction.fileList = null;
        Constant.uploadNewFile = 1;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // "139" plus nanoTime mod 10^8 gives an 11-digit number or less. For example, nanoTime
        // 123456789012 gives 56789012, so the number is "13956789012". Leading zeros of the
        // remainder are not padded.
        user = signedInUser("139" + (System.nanoTime() % 100000000));
    }

    protected static ActivityController<JalroDexActivity> mainScreen() {
        ActivityController<JalroDexActivity> main = Robolectric.buildActivity(JalroDexActivity.class).setup();
        // setup runs create, start and resume; waiting for the getUpdateInfo request lets main's
        // startup work begin before a test clicks anything.
        pump(() -> server.last("/user/getUpdateInfo/") != null);
        return main;
    }

    /** The screen the activity started, opened as Android would open it. */
    protected static <T extends Activity> T open(Activity from) {
        return UploadTestBase.<T>opened(from).get();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> opened(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // opened only once. startedClass only peeks.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) fail("nothing started by " + from.getClass().getSimpleName());
        try {
            // The screen is built with the very intent that was started, so it sees the extras the
            // app put there.
            return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static String startedClass(Activity from) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        // The short name is package-relative. The regex drops everything up to the last dot, so
        // ".module.zxing.ZxingActivity" becomes "ZxingActivity".
        return next == null ? null : next.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    /** Runs the main looper with the clock going until the condition holds (server answers come on other threads). */
    protected static void pump(BooleanSupplier condition) {
        // The deadline uses wall-clock time because the looper's clock is moved by idleFor, not by
        // real time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Each step runs tasks due within the next 100 ms of looper time, then sleeps briefly
            // so server threads can deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static int requests(String path) {
        // The count is taken under the list's lock, which keeps it from racing with additions.
        synchronized (server.requests) {
            return (int) server.requests.stream().filter(r -> r.path.equals(path)).count();
        }
    }

    protected static File pdf(File file, int pages) throws IOException {
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        // A header plus one "/Type /Page" object per page; the tests expect the app to count these
        // objects, so 5 gives endPage 5.
        for (int i = 0; i < pages; i++) pdf.append("<</Type /Page>>\n");
        return write(file, pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    protected static File write(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /** A photo as the phone's camera leaves it, in DCIM. */
    protected static File photo(String name, Bitmap.CompressFormat format) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
        return file;
    }

    protected static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A dismissed popup can still be the latest one, so only a showing popup counts; null lets
        // a test assert that it closed.
        return popup == null || !popup.isShowing() ? null : popup.getContentView();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
