/*
 * Runs the main screen's camera-copy dialog through its A4 option twice. The first pass finds the
 * scanner plugin missing, accepts the download prompt, and checks that the bytes the test server
 * holds under PLUGIN_KEY land in the file FileSoUtils names. The second pass has the plugin
 * present. It opens the scan screen and returns the page set through ScanActivity.setScannedImage
 * to the main screen, then follows the upload until the confirm screen starts.
 */
package com.tormefen.xmprint.upload;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.scanlibrary.FileSoUtils;
import com.scanlibrary.ScanActivity;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.dialog.ProgressBarPop;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmservice.domain.responsebean.PrintHistory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An A4 page copied with the document scanner; its plugin is fetched first. */
public class A4CopyTest extends UploadTestBase {

    /**
     * Shared by both passes: the dialog appears only after the click is processed, so the A4 row
     * is waited for before it is clicked.
     */
    private static void chooseA4(JalroDexActivity main) {
        main.findViewById(R.id.iv_camera_print).performClick();
        pump(() -> dialog() != null && dialog().findViewById(R.id.ll_a4) != null);
        dialog().findViewById(R.id.ll_a4).performClick();
    }

    @Test
    public void pluginIsFetchedThenTheScannedPageIsUploaded() throws Exception {
        byte[] plugin = "scanner plugin".getBytes();
        server.objects.put(ProgressBarPop.PLUGIN_KEY, plugin);
        JalroDexActivity main = mainScreen().get();
        chooseA4(main);
        AlertDialog ask = (AlertDialog) dialog();
        assertEquals("当前功能需要下载插件才能使用", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for both the plugin file and the progress popup's closing, so the toast read next
        // is the one shown on completion.
        pump(() -> FileSoUtils.soIsExits(main) && popup() == null);
        assertArrayEquals(plugin, Files.readAllBytes(FileSoUtils.soFile(main).toPath()));
        assertEquals("插件下载完成", ShadowToast.getTextOfLatestToast());

        File page = photo("page.jpg", Bitmap.CompressFormat.JPEG);
        ScanActivity.setScannedImage(Uri.fromFile(page));
        chooseA4(main);
        Intent request = shadowOf(main).peekNextStartedActivity();
        assertEquals(4, request.getIntExtra("selectContent", 0));
        Activity scanner = open(main);
        // Cleared once the scan screen exists, since the static would otherwise hand the same page
        // to any later scanner screen.
        ScanActivity.setScannedImage(null);
        // Delivers the scan screen's result code and intent to the main screen, as if the scan
        // screen had finished normally.
        shadowOf(main).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals(page.getPath(), JalroDexAppiction.fileList.get(0));
        assertEquals(1, JalroDexFragment.index);
        // The upload finishes asynchronously; the wait ends when the main screen has started
        // another activity, which must be the confirm screen.
        pump(() -> startedClass(main) != null);

        Intent confirm = shadowOf(main).getNextStartedActivity();
        assertEquals("ConfirmOrderActivity", confirm.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        String orderNo = ((PrintHistory.printBean) confirm.getSerializableExtra("printBean")).orderNo;
        assertArrayEquals(Files.readAllBytes(page.toPath()), server.objects.get("print/" + orderNo + "/page.jpg"));
        assertTrue(main.findViewById(R.id.tab_print).isSelected());
    }
}
