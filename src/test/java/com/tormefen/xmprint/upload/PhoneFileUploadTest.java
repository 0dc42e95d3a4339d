/*
 * Robolectric tests that drive the phone-storage upload from start to end. Each test lays out
 * files under external storage and starts the main screen through the base class. It clicks
 * through the upload chooser into the picker and picks a row. The picker's started intent is then
 * handed back to the main screen with newIntent, and pump waits until an expected UI state
 * appears. One test checks the listing, the confirm intent, the server's order and the stored
 * bytes. The other deletes the picked file first and expects an error toast.
 */
package com.tormefen.xmprint.upload;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.uoloadfile.PhoneFileActivity;
import com.tormefen.xmprint.module.uoloadfile.UploadFileActivity;
import com.tormefen.xmservice.domain.responsebean.PrintHistory;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import printserver.OrderStore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A document from the phone's storage, through the picker, the upload and its popup to the confirm screen. */
public class PhoneFileUploadTest extends UploadTestBase {

    /**
     * Builds each adapter view with a null convertView and reads its title, giving the titles in
     * adapter order.
     */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(text(list.getAdapter().getView(i, null, list), R.id.tv_file_title));
        }
        return rows;
    }

    /** The phone-storage picker, opened from the main screen's upload button. */
    private static PhoneFileActivity phoneFiles(JalroDexActivity main) {
        main.findViewById(R.id.iv_upload_print).performClick();
        // The chooser is the activity the click just started, so the click has to come first.
        UploadFileActivity chooser = open(main);
        chooser.findViewById(R.id.rl_phonefiles).performClick();
        return open(chooser);
    }

    @Test
    public void pickedDocumentIsUploadedAndOpensConfirmWithItsPages() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File docs = new File(root, "docs");
        // Set a minute back so that old.pdf is listed after report.pdf, the order asserted below.
        pdf(new File(docs, "old.pdf"), 1).setLastModified(System.currentTimeMillis() - 60000);
        File report = pdf(new File(docs, "report.pdf"), 3);
        // Not a document, so it must not appear among the folder's rows checked below.
        write(new File(docs, "tool.exe"), new byte[]{1});
        new File(root, "empty").mkdirs();

        ActivityController<JalroDexActivity> main = mainScreen();
        PhoneFileActivity picker = phoneFiles(main.get());
        ListView list = picker.findViewById(R.id.lv_activity_openweixinfile);
        assertTrue(rows(list).contains("docs"));
        assertFalse(rows(list).contains("empty"));
        // Opening the folder refills the same list in place, so the same ListView is read again.
        shadowOf(list).performItemClick(rows(list).indexOf("docs"));
        assertEquals(List.of("report.pdf", "old.pdf"), rows(list));
        // Row 0 is report.pdf, the newest file, which has three pages.
        shadowOf(list).performItemClick(0);

        Intent back = shadowOf(picker).getNextStartedActivity();
        assertEquals(JalroDexActivity.class.getName(), back.getComponent().getClassName());
        // Delivers the picker's result to the main activity that is already running, which starts
        // the upload.
        main.newIntent(back);
        // tab 1 shows the placeholder row and the popup while the file goes up
        pump(() -> popup() != null);
        View popup = popup();
        assertTrue(text(popup, R.id.tv_progress).startsWith("文档准备中"));
        pump(() -> startedClass(main.get()) != null);

        assertEquals("ConfirmOrderActivity", startedClass(main.get()));
        Intent confirm = shadowOf(main.get()).getNextStartedActivity();
        // Three, because report.pdf was written with three pages.
        assertEquals("3", confirm.getStringExtra("endPage"));
        PrintHistory.printBean bean = (PrintHistory.printBean) confirm.getSerializableExtra("printBean");
        assertEquals("report.pdf", bean.fileName);
        OrderStore.Order order = OrderStore.of(server).order(bean.orderNo, user);
        assertEquals("8", order.orderStatus);
        // The object stored under print/<orderNo>/report.pdf must match the file on disk byte for
        // byte.
        assertArrayEquals(Files.readAllBytes(report.toPath()), server.objects.get("print/" + bean.orderNo + "/report.pdf"));
        assertNull(JalroDexAppiction.fileList);
        // The popup view keeps its last text after the confirm screen starts.
        assertEquals("文档准备中100%", text(popup, R.id.tv_progress));
    }

    @Test
    public void aFileGoneBeforeItsUploadIsReportedAsFailed() throws Exception {
        File gone = pdf(new File(Environment.getExternalStorageDirectory(), "gone.pdf"), 1);
        ActivityController<JalroDexActivity> main = mainScreen();
        PhoneFileActivity picker = phoneFiles(main.get());
        ListView list = picker.findViewById(R.id.lv_activity_openweixinfile);
        shadowOf(list).performItemClick(rows(list).indexOf("gone.pdf"));
        // Deleted after picking but before the main screen gets the intent, so the upload finds no
        // file.
        assertTrue(gone.delete());
        // the object store's put fails on its own thread
        main.newIntent(shadowOf(picker).getNextStartedActivity());
        pump(() -> "远程服务器异常".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(JalroDexAppiction.fileList);
    }
}
