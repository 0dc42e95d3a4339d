/*
 * Follows an order from submit through printing to payment. submit() saves the seeded printer,
 * opens the ready order from the print list and taps pay on its confirm screen. report() sends the
 * printer's report to the server and posts a PushEvent so the screens reload. The tests check
 * prices, balances and order status on both the screens and the server's records. The cases are
 * pay-after-print with a coupon, prepaid printers, faults ending in repair, cancelling, and an
 * earlier unpaid order blocking a new one.
 */
package com.tormefen.xmprint.order;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.event.PushEvent;
import com.tormefen.xmprint.module.mine.CardCouponsActivity;
import com.tormefen.xmprint.module.mine.CustomerServiceActivity;
import com.tormefen.xmprint.module.order.ConfirmOrderActivity;
import com.tormefen.xmprint.module.order.OrderPaySccessActivity;
import com.tormefen.xmprint.module.print.TaskRunningActivity;
import com.tormefen.xmservice.domain.RequestURL;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import printserver.MineApi;
import printserver.OrderApi;
import printserver.OrderStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayAndFollowTest extends OrderTestBase {

    /** Submits the ready order from its confirm screen (print tab) and returns the task screen. */
    TaskRunningActivity submit(OrderStore.Order order) {
        // The saved printer lets the confirm screen price and submit without a choice. Waiting for
        // a non-empty price makes sure the price reply arrived before pay is tapped.
        savePrinter(printer);
        ConfirmOrderActivity confirm = openOrder(order.fileName);
        await(confirm, R.id.tv_pay_money, s -> s.length() > 0);
        click(confirm, R.id.tv_gopay);
        return next(confirm);
    }

    /** The printer reports on the task; the push makes the screens reload. */
    void report(OrderStore.Order order, String status, int sheets, String fault) {
        // sheets goes to the server as given. The tests pass -1 where every sheet counts as
        // printed, as the success-sheet and price assertions show.
        OrderApi.printerReport(server, order.orderNo, status, sheets, fault);
        // Posted after the report, so the screens reload a state that already includes it.
        EventBus.getDefault().post(new PushEvent());
        settleAnswers();
    }

    /** Pay after printing, with a coupon chosen on the coupon screen. */
    @Test
    public void payAfterPrintWithCoupon() {
        user.balance = 1000;
        // One coupon for one free sheet. With three sheets at 50 each, the price drops from ¥ 1.50
        // to ¥ 1.00, and paying 100 leaves the balance at 900 with no coupon left.
        MineApi.addCoupon(user, "免费打印1张", "1", "2099-12-31");
        OrderStore.Order order = readyOrder("a.pdf", 3);
        TaskRunningActivity task = submit(order);
        // With pay-after-print the task screen goes straight to printing; the order status is
        // checked only once the printing view shows.
        waitFor(() -> task.findViewById(R.id.rl_printting).getVisibility() == View.VISIBLE);
        assertEquals("14", order.orderStatus);
        report(order, "6", -1, "");
        assertEquals("1张可用", await(task, R.id.tv_coupon, s -> s.equals("1张可用")));
        assertEquals("¥ 1.50", text(task, R.id.tv_pay_money));
        assertEquals("成功纸张:3张纸", text(task, R.id.tv_success_page));
        click(task, R.id.tv_coupon);
        CardCouponsActivity coupons = next(task);
        row(coupons.findViewById(R.id.rv_card_coupons), 0, 0).performClick();
        assertTrue(coupons.isFinishing());
        assertEquals("¥ 1.00", await(task, R.id.tv_pay_money, s -> s.equals("¥ 1.00")));
        assertEquals("立即支付", text(task, R.id.btn_go_pay));
        click(task, R.id.btn_go_pay);
        OrderPaySccessActivity done = next(task);
        assertEquals("支付完成", text(done, R.id.tv_title));
        assertEquals(900, user.balance);
        assertEquals("22", order.orderStatus);
        assertEquals(0, MineApi.usableCoupons(user));
    }

    /** A prepaid printer is paid before printing; too little balance leads to the recharge screen. */
    @Test
    public void prepaidPaysFirst() {
        user.balance = 100;
        // With the printer prepaid, 100 is short of the 150 price, so the first tap gets the
        // low-balance alert. After the balance is raised to 1000, paying 150 leaves 850.
        printer.mode = "0";
        OrderStore.Order order = readyOrder("a.pdf", 3);
        TaskRunningActivity task = submit(order);
        assertEquals("立即支付", text(task, R.id.tv_title));
        assertEquals("¥ 1.50", text(task, R.id.tv_pay_money));
        assertEquals("", order.taskStatus);
        click(task, R.id.btn_go_pay);
        assertEquals("您的余额不足，立即充值，享受\n更多优惠", message(alert()));
        pressOk();
        // Pressing ok starts the recharge screen, which is only checked by name and not brought
        // up.
        assertEquals(".module.mine.PayCheckActivity", started(task));
        user.balance = 1000;
        click(task, R.id.btn_go_pay);
        // Paying starts the task; the screen then turns to the order view with the pay button
        // hidden.
        waitFor(() -> "2".equals(order.taskStatus));
        assertEquals("订单信息", await(task, R.id.tv_title, s -> s.equals("订单信息")));
        assertEquals(850, user.balance);
        assertEquals(View.GONE, task.findViewById(R.id.btn_go_pay).getVisibility());
    }

    /** Status texts, fault video, repair, then the unpaid order's unprinted sheets and their reason. */
    @Test
    public void followPrintAndFaults() {
        user.balance = 1000;
        OrderStore.Order order = readyOrder("a.pdf", 4);
        TaskRunningActivity task = submit(order);
        assertEquals("订单号:" + order.orderNo, await(task, R.id.tv_order_number, s -> s.length() > 4));
        assertEquals("共4张纸", text(task, R.id.tv_doc_page_count));
        // The first report prints one sheet and raises a fault. The help dialog must show the
        // demonstration video whose URL carries the fault code.
        report(order, "7", 1, "QGKZ");
        assertEquals("卡纸", await(task, R.id.tv_exception, s -> s.equals("卡纸")));
        click(task, R.id.tv_solve);
        assertEquals("卡纸演示", textOf(inDialog(R.id.tv_paper_vidoo)));
        assertEquals("http://media.example/movie/QGKZ.mp4", shadowOf((VideoView) inDialog(R.id.video_view)).getVideoURIString());
        inDialog(R.id.tv_parer_sure).performClick();
        report(order, "8", 1, "QZ");
        assertEquals("缺纸", await(task, R.id.tv_exception, s -> s.equals("缺纸")));
        // Repair ends the order: the alert must be confirmed, the screen finishes, and the server
        // records the repair on the order and a new status on the printer.
        click(task, R.id.btn_repairs);
        assertEquals("报修后这笔订单将中断，确定报修吗？", message(alert()));
        pressOk();
        assertEquals("报修成功，未打印的纸张不收费", toast());
        assertTrue(task.isFinishing());
        assertEquals("1|4|18", order.isRepair + "|" + printer.status + "|" + order.orderStatus);

        // Reopening the order from the print list now lands on its task screen. One of four sheets
        // printed, so three are unprinted and only ¥ 0.50 is due.
        TaskRunningActivity unpaid = openOrder("a.pdf");
        assertEquals("未成功出纸:3张", await(unpaid, R.id.tv_unsuccess_page, s -> s.startsWith("未成功")));
        assertEquals("¥ 0.50", await(unpaid, R.id.tv_pay_money, s -> s.equals("¥ 0.50")));
        click(unpaid, R.id.tv_unsuccess_page);
        // The reason text sits in the latest popup window Robolectric recorded for the
        // application.
        TextView reason = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_reason);
        assertEquals("未成功出纸原因：打印机缺纸", reason.getText().toString());
    }

    /** Cancel while printing; a prepaid print's fault report page; an earlier unpaid order first. */
    @Test
    public void cancelReportAndUnpaidFirst() {
        user.balance = 1000;
        OrderStore.Order order = readyOrder("a.pdf", 2);
        TaskRunningActivity task = submit(order);
        click(task, R.id.btn_cancle_order);
        assertEquals("打印任务进行中，确定中断并取消订单吗？", message(alert()));
        pressOk();
        assertEquals("订单已取消", toast());
        assertEquals("11", order.orderStatus);

        // Prepaid for the second order: 2 sheets cost 100 up front, and a finish report with only
        // 1 sheet gives 50 back, leaving 950.
        printer.mode = "0";
        OrderStore.Order prepaid = readyOrder("c.pdf", 2);
        task = submit(prepaid);
        click(task, R.id.btn_go_pay);
        waitFor(() -> "2".equals(prepaid.taskStatus));
        report(prepaid, "6", 1, "TWQZ");
        assertEquals("打印完成", await(task, R.id.tv_title, s -> s.equals("打印完成")));
        assertEquals(1000 - 100 + 50, user.balance);
        assertEquals(View.VISIBLE, task.findViewById(R.id.tv_upload_error).getVisibility());
        click(task, R.id.tv_upload_error);
        CustomerServiceActivity service = next(task);
        // The error-report page URL is built from the base HTML address, the order number and the
        // user's token.
        assertEquals(RequestURL.baseHtmlUrl + "report-error?orderNo=" + prepaid.orderNo + "&token=" + user.token,
                shadowOf((android.webkit.WebView) service.findViewById(R.id.wv_customer_service)).getLastLoadedUrl());

        // Back to pay-after-print: the unpaid d.pdf order of 2 sheets, due ¥ 1.00, must block
        // paying for the new e.pdf order.
        printer.mode = "1";
        OrderStore.Order unpaid = readyOrder("d.pdf", 2);
        task = submit(unpaid);
        report(unpaid, "6", -1, "");
        // Earlier dialogs are forgotten, so alert() below can only return the one raised by this
        // pay tap.
        ShadowDialog.reset();
        readyOrder("e.pdf", 2);
        ConfirmOrderActivity confirm = openOrder("e.pdf");
        await(confirm, R.id.tv_pay_money, s -> s.length() > 0);
        click(confirm, R.id.tv_gopay);
        assertEquals("您有未支付的订单，请先支付", message(alert()));
        pressOk();
        // Confirming the alert opens the task screen of the earlier unpaid order, not one for
        // e.pdf.
        TaskRunningActivity earlier = next(confirm);
        assertEquals("订单号:" + unpaid.orderNo, await(earlier, R.id.tv_order_number, s -> s.length() > 4));
        assertEquals("¥ 1.00", await(earlier, R.id.tv_pay_money, s -> s.equals("¥ 1.00")));
    }
}
