/*
 * Covers order flows beyond plain paying: a split order opened from its message and cancelled, and
 * a finished one printed again. It also covers a library document that is collected, printed, paid
 * for and then found among purchases, and a finished order's details leading to the invite page
 * and a share. The test instance subscribes to the app's EventBus events only in the tests that
 * need them. It keeps the latest one in event for waitValue to pick up.
 */
package com.tormefen.xmprint.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.event.CancleOrderEvent;
import com.tormefen.xmprint.common.event.StartBrotherEvent;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.mine.CustomerServiceActivity;
import com.tormefen.xmprint.module.news.NewsFragment;
import com.tormefen.xmprint.module.order.ConfirmOrderActivity;
import com.tormefen.xmprint.module.preview.DocumentPreviewActivity;
import com.tormefen.xmprint.module.print.OrderInfoFragment;
import com.tormefen.xmprint.module.print.TaskExecutionActivity;
import com.tormefen.xmprint.module.print.TaskRunningActivity;
import com.tormefen.xmservice.domain.responsebean.PrintHistory;
import com.jalrodex.thridlibrary.share.onekeyshare.ShareEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;


import cn.sharesdk.framework.Platform;
import printserver.DocStore;
import printserver.MineApi;
import printserver.OrderApi;
import printserver.OrderStore;
import printserver.PrintServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OtherOrderTest extends OrderTestBase {
    /**
     * The last CancleOrderEvent or ShareEvent received. JUnit makes a new instance per test, so it
     * starts null, and waitValue(() -> event) waits until one arrives.
     */
    private Object event;

    @Subscribe
    public void on(CancleOrderEvent e) {
        event = e;
    }

    @Subscribe
    public void on(ShareEvent e) {
        event = e;
    }

    @After
    public void off() {
        // Only some tests register, so unregistering is guarded. Otherwise this finished instance
        // would stay subscribed to the bus while later tests run.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /** Opens the message with that text from the mine tab's message list, and returns the screen it opens. */
    static TaskExecutionActivity openMessage(String text) {
        // Tab 3 holds the message entry; tapping it puts the news page over the tabs, where page()
        // finds it.
        JalroDexActivity main = main(3);
        main.findViewById(R.id.rl_message_minefragment).performClick();
        settleAnswers();
        RecyclerView messages = page(main, NewsFragment.class).findViewById(R.id.newsRecyclerView);
        // The loop has no end bound: row() waits until position i is bound, so rows are read from
        // the top until a title matches.
        for (int i = 0; ; i++) {
            View row = row(messages, i, 0);
            if (textOf(row.findViewById(R.id.tv_news_title)).equals(text)) {
                row.performClick();
                return next(main);
            }
        }
    }

    /** A split order opened from its message: its tasks, cancelled; a finished one printed again. */
    @Test
    public void splitOrderCancelOrReprint() {
        EventBus.getDefault().register(this);
        // Starts from printedOrder()'s finished values and changes the task and order status.
        // remainPageNum is set to 2, which the screen must show as the pages still waiting for a
        // printer.
        OrderStore.Order running = printedOrder("split.pdf", 3, false);
        running.taskStatus = "2";
        running.orderStatus = "14";
        running.remainPageNum = 2;
        MineApi.message(user, "订单已分配打印机", "8", running.orderNo, user.userId);
        TaskExecutionActivity tasks = openMessage("订单已分配打印机");
        assertEquals("split.pdf", await(tasks, R.id.tv_task_name, s -> s.length() > 0));
        assertEquals("共3页", text(tasks, R.id.tv_task_total_pages));
        assertEquals("还有2页待分配打印机", text(tasks, R.id.tv_surplus_pages));
        View task = row(tasks.findViewById(R.id.recyclerView_task), 0, 0);
        assertEquals("打印中|" + printer.name, textOf(task.findViewById(R.id.tv_task_state)) + "|" + textOf(task.findViewById(R.id.tv_task_printer_name)));
        assertEquals("取消订单", text(tasks, R.id.tv_left_btn));
        click(tasks, R.id.tv_left_btn);
        // The cancel button only opens a confirmation dialog. Its ok view does the cancel, after
        // which the screen posts the event with the order number and finishes.
        inDialog(R.id.tv_ok).performClick();
        assertEquals("订单已取消", toast());
        assertEquals(running.orderNo, ((CancleOrderEvent) waitValue(() -> event)).orderNum);
        assertTrue(tasks.isFinishing());
        assertEquals("11", running.taskStatus);

        OrderStore.Order printed = printedOrder("done.pdf", 2, true);
        MineApi.message(user, "订单打印完成", "8", printed.orderNo, user.userId);
        tasks = openMessage("订单打印完成");
        assertEquals("再次打印", await(tasks, R.id.tv_left_btn, s -> s.equals("再次打印")));
        // Printing again must add exactly one order that reuses the finished order's file name,
        // URL and md5. The test takes index 0 of ordersOf() as that new order.
        int orders = store.ordersOf(user).size();
        click(tasks, R.id.tv_left_btn);
        waitFor(tasks::isFinishing);
        OrderStore.Order again = store.ordersOf(user).get(0);
        assertEquals(orders + 1, store.ordersOf(user).size());
        assertEquals("done.pdf|" + printed.fileUrl + "|" + printed.md5, again.fileName + "|" + again.fileUrl + "|" + again.md5);
    }

    /** A collected library document is printed from its preview and paid; the purchase shows in "bought". */
    @Test
    public void printLibraryDocument() {
        user.balance = 1000;
        PrintServer.User owner = server.newUser();
        DocStore docs = DocStore.of(server);
        // The document's price of 100 is paid on top of the print. Its 4 pages cost 200 (shown as
        // ¥2.00), so the balance falls from 1000 to 700 and the owner's income becomes 100.
        DocStore.Doc doc = docs.publish(owner, "高数讲义" + server.newId() + ".pdf", "http://oss.example/lib.pdf", "libmd5", 100);
        doc.page = 4;
        docs.review(doc, true, "", "");
        // Approved in review and collected by the user, so the document is expected in the list
        // under tab 1 of the document page.
        doc.collectors.add(user.userId);
        savePrinter(printer);
        JalroDexActivity main = main(2);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        settleAnswers();
        // docRow() waits until some list shows the document, then taps the print part of its row.
        docRow(main, doc.name, R.id.ll_print_layout).performClick();
        DocumentPreviewActivity preview = next(main);
        click(preview, R.id.btn_print);
        ConfirmOrderActivity confirm = next(preview);
        assertEquals(doc.name, text(confirm, R.id.tv_doc_name));
        assertEquals("共4张纸", await(confirm, R.id.tv_print_pages, s -> s.length() > 0));
        assertEquals("¥2.00", text(confirm, R.id.tv_pay_money));
        assertEquals("1  -  4", text(confirm, R.id.tv_start_page));
        click(confirm, R.id.tv_gopay);
        TaskRunningActivity task = next(confirm);
        OrderStore.Order order = store.ordersOf(user).get(0);
        assertEquals(doc.id + "|2", order.docId + "|" + order.orderType);
        // The server-side report, followed by the posted PushEvent, makes the task screen reload
        // until its pay button offers payment.
        OrderApi.printerReport(server, order.orderNo, "6", -1, "");
        EventBus.getDefault().post(new com.tormefen.xmprint.common.event.PushEvent());
        await(task, R.id.btn_go_pay, s -> s.equals("立即支付"));
        click(task, R.id.btn_go_pay);
        next(task);
        assertEquals(1000 - 200 - 100, user.balance); // the print and the document's price
        assertEquals(100, owner.income);

        // Clearing the collectors leaves the purchase as the only reason the document is listed,
        // so the row found after selecting tab 2 comes from the bought list. main is opened again
        // so the lists load anew.
        doc.collectors.clear();
        main = main(2);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        settleAnswers();
        assertEquals(doc.name, textOf(docRow(main, doc.name, R.id.tv_docName)));
        assertEquals(user.userId, doc.purchases.get(0).userId);
    }

    /** The view of that id in the row of the document tab's lists that shows the document. */
    static View docRow(JalroDexActivity main, String docName, int id) {
        // Each page of the view pager is searched for its list. Pages whose list or adapter is not
        // there yet are skipped and tried again on the next poll.
        ViewGroup pager = main.findViewById(R.id.view_pager);
        return waitValue(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                RecyclerView list = find((ViewGroup) pager.getChildAt(i), RecyclerView.class);
                if (list == null || list.getAdapter() == null) continue;
                layOut(list);
                for (int r = 0; r < list.getChildCount(); r++) {
                    TextView name = list.getChildAt(r).findViewById(R.id.tv_docName);
                    if (name != null && textOf(name).equals(docName)) return list.getChildAt(r).findViewById(id);
                }
            }
            return null;
        });
    }

    /** The details of a finished order (as the old print list opens them) and its invite page, shared. */
    @Test
    public void inviteFriends() {
        EventBus.getDefault().register(this);
        OrderStore.Order order = printedOrder("invite.pdf", 2, true);
        JalroDexActivity main = main(1);
        // printBean is an inner class, so it is created through a PrintHistory instance. Only the
        // order number and file name are filled, so the station name shown must come from the
        // server.
        PrintHistory.printBean bean = new PrintHistory().new printBean();
        bean.orderNo = order.orderNo;
        bean.fileName = order.fileName;
        Bundle args = new Bundle();
        args.putSerializable("printBean", bean);
        // Posting StartBrotherEvent makes the main screen put OrderInfoFragment over its tabs,
        // where page() finds it by class name.
        EventBus.getDefault().post(new StartBrotherEvent(OrderInfoFragment.newInstance(args)));
        View details = page(main, OrderInfoFragment.class);
        assertEquals("invite.pdf", await(details.findViewById(R.id.tv_choose_name), s -> s.length() > 0));
        assertEquals(station.name, textOf(details.findViewById(R.id.tv_choose_printAddress)));
        details.findViewById(R.id.btn_choose_ok).performClick();
        CustomerServiceActivity invite = next(main);
        assertEquals("邀请好友", text(invite, R.id.tv_title));
        assertEquals(Constant.INVITE_H5, shadowOf((WebView) invite.findViewById(R.id.wv_customer_service)).getLastLoadedUrl());
        // Makes the share complete, so the ShareEvent the app posts carries success "1".
        Platform.setShareCompletes(true);
        click(invite, R.id.btn_invite_friend);
        shareOnFirstPlatform(invite);
        assertEquals("1", ((ShareEvent) waitValue(() -> event)).success);
    }
}
