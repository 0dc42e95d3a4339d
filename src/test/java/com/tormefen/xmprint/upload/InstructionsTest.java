/*
 * Opens the file-print chooser from the main screen. For the e-mail and computer rows it checks
 * each instruction page's title, that its instruction string is on screen, and that the back
 * button finishes the page.
 */
package com.tormefen.xmprint.upload;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.uoloadfile.UploadFileActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The e-mail and computer upload instructions, from the file-print chooser. */
public class InstructionsTest extends UploadTestBase {

    /**
     * Depth-first search for a TextView whose text equals the given string; a match answers with
     * isShown, so a hidden match gives false but the search still goes on through its siblings.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view.isShown();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void mailAndComputerInstructionsOpenFromTheChooser() {
        Activity main = mainScreen().get();
        main.findViewById(R.id.iv_upload_print).performClick();
        UploadFileActivity chooser = open(main);
        int[] rows = {R.id.rl_emailfiles, R.id.rl_computerfiles};
        String[] titles = {"从邮箱上传", "从电脑上传"};
        int[] texts = {R.string.upload_mail_info, R.string.upload_computer_info};
        // The three arrays are indexed together: row, expected title and instruction string belong
        // to the same entry.
        for (int i = 0; i < 2; i++) {
            chooser.findViewById(rows[i]).performClick();
            Activity page = open(chooser);
            assertEquals(titles[i], text(page.getWindow().getDecorView(), R.id.tv_title));
            assertTrue(shows(page.getWindow().getDecorView(), page.getString(texts[i])));
            page.findViewById(R.id.iv_back).performClick();
            assertTrue(page.isFinishing());
        }
    }
}
