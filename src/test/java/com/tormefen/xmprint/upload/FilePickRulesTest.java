/*
 * Checks the pick rules of the WeChat and QQ folder pickers, and what the main screen does with a
 * file it cannot prepare. For each folder, folder() fills the directory behind the chooser's
 * /sdcard path with a one-page PDF and a file just over 100 MB, then opens the picker on it.
 * Picking the big file must be refused and the small one accepted. The second test seeds the
 * static file list as if a pick had returned and expects the failure panel instead of a confirm
 * screen.
 */
package com.tormefen.xmprint.upload;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmprint.module.uoloadfile.UploadFileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Rules: the WeChat and QQ folders, the 100 MB limit, and a file that can't be prepared. */
public class FilePickRulesTest extends UploadTestBase {

    /** The folder the chooser names, found under this host's stand-in for the phone's /sdcard. */
    private Activity folder(UploadFileActivity chooser, int row, String sdcardPath) throws Exception {
        chooser.findViewById(row).performClick();
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        // The chooser names the phone path; the test then points the intent at the matching
        // directory under external storage before starting the picker.
        assertEquals(sdcardPath, intent.getData().getPath());
        File dir = new File(Environment.getExternalStorageDirectory(), sdcardPath.substring("/sdcard/".length()));
        pdf(new File(dir, "small.pdf"), 1);
        try (RandomAccessFile big = new RandomAccessFile(new File(dir, "big.pdf"), "rw")) {
            // setLength gives 104,857,601 bytes, one byte past 100 MiB, without writing any
            // contents.
            big.setLength(100 * 1024 * 1024 + 1);
        }
        // Dated a minute ahead so big.pdf is the newer file, which the test expects in the first
        // row.
        new File(dir, "big.pdf").setLastModified(System.currentTimeMillis() + 60000);
        intent.setData(Uri.fromFile(dir));
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    @Test
    public void weChatAndQqFoldersRefuseFilesOver100MB() throws Exception {
        UploadFileActivity chooser = Robolectric.buildActivity(UploadFileActivity.class).setup().get();
        int[] rows = {R.id.rl_weixinfiles, R.id.rl_qqfiles};
        String[] paths = {"/sdcard/tencent/micromsg/Download", "/sdcard/tencent/QQfile_recv"};
        for (int i = 0; i < 2; i++) {
            // Reset each pass so the file list read after picking holds only this folder's pick.
            JalroDexAppiction.fileList = null;
            Activity picker = folder(chooser, rows[i], paths[i]);
            ListView list = picker.findViewById(R.id.lv_activity_openweixinfile);
            assertEquals(List.of("big.pdf", "small.pdf"), PhoneFileUploadTest.rows(list));
            shadowOf(list).performItemClick(0);
            assertEquals("文件太大", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(picker).getNextStartedActivity());
            shadowOf(list).performItemClick(1);
            assertEquals(JalroDexActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
            assertEquals("small.pdf", new File(JalroDexAppiction.fileList.get(0)).getName());
            assertEquals(1, JalroDexFragment.index);
        }
    }

    @Test
    public void fileThatCannotBePreparedShowsTheFailurePanel() throws Exception {
        File damaged = write(new File(Environment.getExternalStorageDirectory(), "damaged.pdf"), new byte[]{1, 2, 3});
        // Set up as a finished pick would leave it, so opening the main screen starts preparing
        // this three-byte file.
        JalroDexAppiction.fileList = new java.util.ArrayList<>(List.of(damaged.getPath()));
        JalroDexFragment.index = 1;
        JalroDexActivity main = mainScreen().get();
        pump(() -> popup() != null && popup().findViewById(R.id.ll_upload_file).getVisibility() == View.VISIBLE);
        View popup = popup();
        assertEquals(View.GONE, popup.findViewById(R.id.ll_doc_ready).getVisibility());
        // After the failure the file list is cleared and no confirm screen is started; going back
        // closes the popup and leaves tab index 1.
        assertNull(JalroDexAppiction.fileList);
        assertNull(startedClass(main));
        popup.findViewById(R.id.tv_go_back).performClick();
        assertNull(popup());
        assertEquals(1, JalroDexFragment.index);
    }
}
