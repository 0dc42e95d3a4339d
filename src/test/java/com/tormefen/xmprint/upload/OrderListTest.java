/*
 * Covers the print tab's order list against orders created directly in the test server's
 * OrderStore. printTab() clicks the tab and waits for a fresh getOrderList request, so the list
 * reflects the store's current orders. shown() and row() read only the rows the RecyclerView has
 * laid out, which is why the screen is made 1200dp tall. The tests check the sections and their
 * order, the screen each kind of row opens, the empty placeholder, refresh on a push event, and
 * deletion.
 */
package com.tormefen.xmprint.upload;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.event.PushEvent;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmservice.domain.requestbean.ReqCreatePrintTask;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import printserver.OrderStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The print order list on tab 1. */
@Config(qualifiers = "w400dp-h1200dp")
public class OrderListTest extends UploadTestBase {

    /**
     * Creates an order for the test's user with a 4-page count, which the confirm screen receives
     * as endPage, and with the given order and pay status codes.
     */
    private OrderStore.Order order(String name, String status, String payStatus) {
        OrderStore store = OrderStore.of(server);
        OrderStore.Order order = store.create(user);
        order.fileName = name;
        order.fileUrl = server.ossEndpoint() + "/print/" + order.orderNo + "/" + name;
        order.pageNum = 4;
        order.orderStatus = status;
        order.payStatus = payStatus;
        return order;
    }

    /** The list as the user sees it: section titles, and rows as "name status". */
    static List<String> shown(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView title = child.findViewById(R.id.tv_public_title);
            // Only visible titles count, so a row whose title view is hidden adds just its name
            // and status.
            if (title != null && title.getVisibility() == View.VISIBLE) shown.add(title.getText().toString());
            if (child.findViewById(R.id.tv_print_name) != null) {
                shown.add(text(child, R.id.tv_print_name) + " " + text(child, R.id.tv_order_status));
            }
        }
        return shown;
    }

    static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.findViewById(R.id.tv_print_name) != null && text(child, R.id.tv_print_name).equals(name)) return child;
        }
        return null;
    }

    private static RecyclerView printTab(JalroDexActivity main) {
        // Counts list requests before the click, so the wait ends on the request this click
        // triggers rather than an earlier one.
        int before = requests("/v2/order/getOrderList");
        main.findViewById(R.id.tab_print).performClick();
        pump(() -> requests("/v2/order/getOrderList") > before);
        settleAnswers();
        return main.findViewById(R.id.order_recyclerView);
    }

    @Test
    public void sectionsRowsAndTheScreensTheyOpen() {
        // The expected list below shows where each status lands: 18 unpaid, 8 ready and 7 failed
        // under pending print, and 22 in the print record.
        OrderStore.Order printed = order("done.docx", "22", "1");
        OrderStore.Order unpaid = order("unpaid.pdf", "18", "0");
        order("failed.pdf", "7", "0");
        order("ready.pdf", "8", "0");
        JalroDexActivity main = mainScreen().get();
        RecyclerView list = printTab(main);
        assertEquals(List.of("未支付订单", "unpaid.pdf 未支付", "待打印订单", "ready.pdf 准备完成\n点击打印",
                "failed.pdf 准备失败\n点击查看", "打印记录", "done.docx  "), shown(list));

        row(list, "ready.pdf").findViewById(R.id.content).performClick();
        Intent confirm = shadowOf(main).getNextStartedActivity();
        assertEquals("ConfirmOrderActivity", confirm.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals("4", confirm.getStringExtra("endPage"));
        row(list, "unpaid.pdf").findViewById(R.id.content).performClick();
        Intent task = shadowOf(main).getNextStartedActivity();
        assertEquals(unpaid.orderNo, ((ReqCreatePrintTask) task.getSerializableExtra("createTask")).getOrderNo());
        row(list, "done.docx").findViewById(R.id.content).performClick();
        assertEquals(printed.orderNo, shadowOf(main).getNextStartedActivity().getStringExtra("orderSuccessNum"));
        // A failed order opens the upload-failure panel in the popup instead of starting a screen.
        row(list, "failed.pdf").findViewById(R.id.content).performClick();
        assertEquals(View.VISIBLE, popup().findViewById(R.id.ll_upload_file).getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void emptyListPushShowAndSwipeDelete() {
        JalroDexActivity main = mainScreen().get();
        RecyclerView list = printTab(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_no_data).getVisibility());

        OrderStore.Order ready = order("new.pdf", "8", "0");
        // A push event makes the open list fetch again, bringing in the order created after the
        // first load.
        EventBus.getDefault().post(new PushEvent());
        pump(() -> row(list, "new.pdf") != null);
        assertEquals(View.GONE, main.findViewById(R.id.iv_no_data).getVisibility());
        order("second.pdf", "8", "0");
        // Leaving and re-entering the tab is the other refresh path.
        main.findViewById(R.id.tab_home).performClick();
        printTab(main);
        pump(() -> row(list, "second.pdf") != null);

        View row = row(list, "new.pdf");
        row.findViewById(R.id.content).performLongClick();
        row.findViewById(R.id.tv_delete).performClick();
        AlertDialog ask = (AlertDialog) dialog();
        assertEquals("删除当前订单？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(() -> row(list, "new.pdf") == null);
        // Confirming the dialog removes the order from the server's store as well as from the
        // list.
        assertNull(OrderStore.of(server).order(ready.orderNo));
        assertEquals(List.of("待打印订单", "second.pdf 准备完成\n点击打印"), shown(list));
    }
}
