/*
 * Follows an uploaded document from the picker's hand-over to the confirm screen, with
 * preparingTakes set to 4000 on the test server. The five-page PDF reaches the running main
 * activity as a picker hands it over: through the static fileList and index, then a new CLEAR_TOP
 * intent. Once the order status has been requested at least twice, the test reads the popup's
 * progress and the order list row, and checks that no screen has started yet. It then pumps until
 * one starts and expects the popup at 100% and closed, and a confirm intent for pages 1 to 5.
 */
package com.tormefen.xmprint.upload;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import printserver.UploadApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upload popup shows progress and polls the order until it is ready. */
@Config(qualifiers = "w400dp-h1200dp")
public class PreparingPopupTest extends UploadTestBase {

    @Test
    public void popupPollsThePreparingOrderAndOpensConfirmWhenReady() throws Exception {
        UploadApi.preparingTakes(server, 4000);
        File thesis = pdf(new File(Environment.getExternalStorageDirectory(), "thesis.pdf"), 5);
        ActivityController<JalroDexActivity> main = mainScreen();
        // as a picker hands the file over
        JalroDexAppiction.fileList = new ArrayList<>(List.of(thesis.getPath()));
        JalroDexFragment.index = 1;
        main.newIntent(new Intent(main.get(), JalroDexActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

        pump(() -> requests("/v2/order/getOrderStatus") >= 2);
        View popup = popup();
        // The label is the prefix, a number and "%", so stripping both leaves the number. For
        // example, "文档准备中72%" gives 72, which must lie in 51..90.
        int progress = Integer.parseInt(text(popup, R.id.tv_progress).replace("文档准备中", "").replace("%", ""));
        assertTrue("" + progress, progress > 50 && progress <= 90);
        assertEquals("thesis.pdf 准备中", OrderListTest.shown((RecyclerView) main.get().findViewById(R.id.order_recyclerView)).get(1));
        assertNull(startedClass(main.get()));

        pump(() -> startedClass(main.get()) != null);
        assertEquals("文档准备中100%", text(popup, R.id.tv_progress));
        assertNull(popup());
        Intent confirm = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("ConfirmOrderActivity", confirm.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals("1", confirm.getStringExtra("startPage"));
        assertEquals("5", confirm.getStringExtra("endPage"));
    }
}
