/*
 * Simulates another app opening a document with this one: WelcomeActivity receives a VIEW or SEND
 * intent, accepts or refuses the file into Constant.path, and on acceptance starts
 * JalroDexActivity. shareAndLogIn then signs in with an SMS code and checks that the path landed
 * in JalroDexAppiction.fileList. uploadedOnPrintTab delivers the post-login intent back to the
 * main screen and waits for the order request, the print tab and the upload toast. Test files are
 * given an exact length without content, so the size limit can be probed at its boundary.
 */
package com.tormefen.xmprint.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.utils.SharedPreferencesUtil;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.login.LoginActivity;
import com.tormefen.xmprint.module.login.LoginFragment;
import com.tormefen.xmprint.module.login.RegisterNameActivity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A document shared from another app is printed after login. */
public class SharedFileTest extends AccountTestBase {

    @Before
    public void guideDone() {
        // Runs before every test, so the welcome screen always starts with the guide flag already
        // set.
        SharedPreferencesUtil.setBooleanValue(app, Constant.spJalroDexXmlName, Constant.isFirstGuide, true);
    }

    /**
     * The directory is created first, and setLength fixes the exact length without writing any
     * data.
     */
    private static File file(File dir, String name, long size) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    /** Opens the file with the app as another app does; returns the path the app accepted. */
    private String share(File file) {
        Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup();
        // Idling the main looper for one second lets the welcome screen's posted work run before
        // Constant.path is read; a refused file leaves it empty.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return Constant.path;
    }

    /** Shares the file, opens the main screen it routes to and logs in there with the number. */
    private void shareAndLogIn(File doc, String mobile) {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(doc), "application/pdf");
        assertEquals(WelcomeActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // The accepted path must be the shared file's own path.
        assertEquals(doc.getPath(), share(doc));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(JalroDexActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is built from the very intent the welcome screen started and kept in the
        // base class's main field.
        main = Robolectric.buildActivity(JalroDexActivity.class, next).setup();

        LoginActivity login = loginFromMain();
        View page = page(login, LoginFragment.class);
        // The code from sendCode goes into the password field, because this form logs in by SMS
        // code.
        type(page, R.id.edit_password, sendCode(page, mobile));
        click(page, R.id.btn_login);
        waitFor(login::isFinishing);
        // After login, the shared path is the single entry in the app's file list.
        assertEquals(Collections.singletonList(doc.getPath()), JalroDexAppiction.fileList);
    }

    /** The main screen, entered again as the last screen of the login asks, uploads the file on tab 1. */
    private void uploadedOnPrintTab(File doc) {
        // Delivers the intent the last login screen started to the existing main screen as a new
        // intent.
        main.newIntent(shadowOf(app).getNextStartedActivity());
        // the class's earlier tests asked for order numbers too
        waitFor(() -> server.last("/v2/order/createOrderNo") != null
                && doc.getPath().equals(server.last("/v2/order/createOrderNo").str("fileName")));
        assertTrue(main.get().findViewById(R.id.tab_print).isSelected());
        waitFor(() -> ShadowToast.showedToast("上传成功"));
    }

    @Test
    public void sharedDocumentIsUploadedOnPrintTabAfterLogin() throws Exception {
        // The number already has a server account, so no name screen comes between login and the
        // main screen.
        server.newUser().mobile = "13800000031";
        File doc = file(Environment.getExternalStorageDirectory(), "report.pdf", 2048);
        shareAndLogIn(doc, "13800000031");
        uploadedOnPrintTab(doc);
    }

    @Test
    public void sharedDocumentIsUploadedOnPrintTabAfterSigningUpANewNumber() throws Exception {
        File doc = file(Environment.getExternalStorageDirectory(), "notes.pdf", 1024);
        shareAndLogIn(doc, "13800000032");
        // A fresh number is signed up and shown the name screen first; skipping it leads back to
        // the main screen with the file.
        RegisterNameActivity form = follow(RegisterNameActivity.class);
        form.findViewById(R.id.tv_skip).performClick();
        uploadedOnPrintTab(doc);
    }

    @Test
    public void refusesOtherFormatsPrivateFilesAndFilesOver100MB() throws Exception {
        File external = Environment.getExternalStorageDirectory();
        // An unsupported extension and a PDF in app-private storage both leave Constant.path empty
        // and show the same format toast.
        assertEquals("", share(file(external, "tool.exe", 10)));
        assertEquals("暂不支持此格式", ShadowToast.getTextOfLatestToast());
        // The reset makes sure the next format toast comes from the private-file share and not
        // from this one.
        ShadowToast.reset();
        assertEquals("", share(file(app.getFilesDir(), "secret.pdf", 10)));
        assertEquals("暂不支持此格式", ShadowToast.getTextOfLatestToast());
        // 100L * 1024 * 1024 + 1 is 104857601 bytes, one byte over the limit; exactly 104857600
        // bytes is accepted below.
        assertEquals("", share(file(external, "big.pdf", 100L * 1024 * 1024 + 1)));
        assertEquals("文件太大，请更换文件", ShadowToast.getTextOfLatestToast());
        // The uppercase .PDF extension is accepted, and so is a SEND intent that carries the file
        // as EXTRA_STREAM.
        File max = file(external, "max.PDF", 100L * 1024 * 1024);
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(max));
        Robolectric.buildActivity(WelcomeActivity.class, send).setup();
        assertEquals(max.getPath(), Constant.path);
    }
}
