/*
 * Tests what happens after an order is printed or paid: reprinting, publishing the file to the
 * library, the payment-done web page and a top-up through Alipay. The payment-done page is a
 * WebView whose script calls the app through a bridge object; fromPage calls that object's send
 * method by reflection, the way the page's script would. reprinted advances the main looper one
 * second at a time and drains started intents until the confirm screen appears, because a reprint
 * first waits for the server to ready a new order.
 */
package com.tormefen.xmprint.order;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmprint.module.mine.PayCheckActivity;
import com.tormefen.xmprint.module.order.ConfirmOrderActivity;
import com.tormefen.xmprint.module.order.OrderPayResultActivity;
import com.tormefen.xmprint.module.order.OrderPaySccessActivity;
import com.tormefen.xmprint.module.print.TaskRunningActivity;
import com.tormefen.xmservice.domain.responsebean.PrintHistory;

import org.junit.Test;

import java.lang.reflect.Method;
import java.time.Duration;

import cn.sharesdk.framework.Platform;
import printserver.MineApi;
import printserver.OrderStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FinishedOrderTest extends OrderTestBase {

    /** The order screen the reprint window opens once the new order is ready (the clock runs meanwhile). */
    static Intent reprinted(Activity from) {
        return waitValue(() -> {
            // Each polling round moves the main looper clock on by one second so that delayed work
            // can run before the started intents are checked.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Intents from other screens are read and dropped until one for the confirm screen
            // turns up; if none does, null makes waitValue try again.
            for (Intent intent = shadowOf(from).getNextStartedActivity(); intent != null; intent = shadowOf(from).getNextStartedActivity()) {
                if (intent.getComponent().getClassName().endsWith("ConfirmOrderActivity")) return intent;
            }
            return null;
        });
    }

    /** What the payment-done page's script sends to the app's bridge handler of that name. */
    static void fromPage(OrderPaySccessActivity page, String handler, String data) throws Exception {
        // The bridge is found by the name it was registered under on the page's WebView and called
        // by reflection, because its class is not visible to the test.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.jbw_customer_service)).getJavascriptInterface("AndroidJsBridge");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        // The third argument is passed empty, so no answer is sent back to the page.
        send.invoke(bridge, handler, data, "");
        settleAnswers();
    }

    /** A finished order from the print tab is printed again from its stored file. */
    @Test
    public void printAgain() {
        OrderStore.Order order = printedOrder("report.pdf", 3, true);
        // The count of stored objects is saved so the test can show that reprinting makes no new
        // upload.
        int stored = server.objects.size();
        TaskRunningActivity done = openOrder("report.pdf");
        assertEquals("成功纸张:3张纸", await(done, R.id.tv_success_page, s -> s.startsWith("成功")));
        assertEquals("打印点:" + station.name, text(done, R.id.tv_order_station));
        click(done, R.id.btn_success_again);
        PrintHistory.printBean again = (PrintHistory.printBean) reprinted(done).getSerializableExtra("printBean");
        // A reprint must get a new order number, while its file name, page count and md5 come from
        // the finished order.
        assertNotEquals(order.orderNo, again.orderNo);
        assertEquals("report.pdf|3|" + order.md5, again.fileName + "|" + again.pageNum + "|" + again.md5);
        assertEquals(order.fileUrl, store.order(again.orderNo).fileUrl);
        // Reprinting reuses the stored file URL, so no new object is stored.
        assertEquals(stored, server.objects.size());
    }

    /** The file of a finished order goes to the library's publish screen; a library document is refused. */
    @Test
    public void publishToLibrary() {
        OrderStore.Order order = printedOrder("notes.pdf", 2, true);
        TaskRunningActivity done = openOrder("notes.pdf");
        await(done, R.id.tv_success_page, s -> s.startsWith("成功"));
        click(done, R.id.btn_upload_to_wk);
        waitFor(done::isFinishing);
        Intent publish = shadowOf(done).getNextStartedActivity();
        assertEquals("com.tormefen.xmprint.module.find.PushJalroDexLibActivity", publish.getComponent().getClassName());
        // The publish screen's extras are read under their own keys, including the spelling
        // "fileNmae"; price "1" and doc type 1 are expected for a printed file.
        assertEquals("notes.pdf|" + order.md5 + "|" + order.fileUrl + "|1|1", publish.getStringExtra("fileNmae") + "|" + publish.getStringExtra("md5")
                + "|" + publish.getStringExtra("fileUrl") + "|" + publish.getStringExtra("filePrice") + "|" + publish.getIntExtra("pushDocType", 0));

        OrderStore.Order libraryDoc = printedOrder("讲义.pdf", 2, true);
        // Setting orderType to "2" marks the order as a library document, which the screen refuses
        // to publish again.
        libraryDoc.orderType = "2";
        done = openOrder("讲义.pdf");
        await(done, R.id.tv_success_page, s -> s.startsWith("成功"));
        click(done, R.id.btn_upload_to_wk);
        assertEquals("文库文档不能再次发布", toast());
    }

    /** The payment-done page after paying, and what its script asks of the app. */
    @Test
    public void paymentDonePage() throws Exception {
        // A balance of 500 covers the ¥1.00 for two pages, so paying goes straight to the
        // payment-done page.
        user.balance = 500;
        OrderStore.Order order = printedOrder("a.pdf", 2, false);
        TaskRunningActivity task = openOrder("a.pdf");
        await(task, R.id.tv_pay_money, s -> s.equals("¥ 1.00"));
        click(task, R.id.btn_go_pay);
        OrderPaySccessActivity page = next(task);
        String loaded = shadowOf((WebView) page.findViewById(R.id.jbw_customer_service)).getLastLoadedUrl();
        // The page address must end with the order number, the user's token and from=app.
        assertTrue(loaded, loaded.endsWith("/m/pay-success/" + order.orderNo + "?token=" + user.token + "&from=app"));

        fromPage(page, "go_card_coupons", "");
        assertEquals(".module.mine.CardCouponsActivity", started(page));
        fromPage(page, "goHome", "");
        assertEquals(".module.main.JalroDexActivity", started(page));
        assertEquals(0, JalroDexFragment.index);

        Platform.setShareCompletes(true);
        // The data "game-42|invite" is sent to the share endpoint as type 3 with those params;
        // once the share completes, a gameTimes-42 count of 1 is written.
        fromPage(page, "share_game", "game-42|invite");
        shareOnFirstPlatform(page);
        waitFor(() -> user.extra.get("gameTimes-42") != null);
        assertEquals("3|game-42|invite", server.last("/share/getShareInfo/").str("type") + "|" + server.last("/share/getShareInfo/").str("params"));
        assertEquals(1, user.extra.get("gameTimes-42"));

        fromPage(page, "printAgain", "");
        // printAgain from the web page takes the same reprint path as the finished-order screen
        // and also yields a new order number.
        PrintHistory.printBean again = (PrintHistory.printBean) reprinted(page).getSerializableExtra("printBean");
        assertEquals("a.pdf", again.fileName);
        assertNotEquals(order.orderNo, again.orderNo);

        fromPage(page, "uploadFile", "");
        waitFor(page::isFinishing);
        assertEquals(".module.find.PushJalroDexLibActivity", started(page));
    }

    /** Too little balance, a recharge through Alipay, its result page, then the prepaid print is paid. */
    @Test
    public void rechargeResult() {
        // A zero balance with printer mode "0" leads to paying first, so pressing pay prompts for
        // a top-up.
        user.balance = 0;
        printer.mode = "0";
        OrderStore.Order order = readyOrder("a.pdf", 2);
        savePrinter(printer);
        ConfirmOrderActivity confirm = openOrder("a.pdf");
        await(confirm, R.id.tv_pay_money, s -> s.length() > 0);
        click(confirm, R.id.tv_gopay);
        TaskRunningActivity task = next(confirm);
        click(task, R.id.btn_go_pay);
        // OK on the balance prompt opens the recharge screen.
        pressOk();
        PayCheckActivity recharge = next(task);
        recharge.findViewById(R.id.rb_alipay).performClick();
        // "9000" is the result the next Alipay pay call returns, and the result page then shows a
        // recharge.
        PayTask.setNextResult("9000", "", "");
        click(recharge, R.id.btn_pay_check);
        OrderPayResultActivity result = next(recharge);
        assertEquals("充值结果", text(result, R.id.tv_title));
        assertEquals("¥10.0", text(result, R.id.tv_moneyNum));
        assertEquals("支付宝充值", text(result, R.id.yv_payStyle));
        // Settling the recharge credits 1000 hundredths of a yuan, the ¥10.0 shown on the result
        // page.
        assertEquals(1000, MineApi.settleRecharges(user));
        click(result, R.id.btn_sure);
        assertEquals(".module.mine.MyPurseActivity", started(result));
        click(task, R.id.btn_go_pay);
        waitFor(() -> "2".equals(order.taskStatus));
        // Paying again takes ¥1.00 for two pages, so 1000 − 100 leaves 900 once the task status
        // turns "2".
        assertEquals(900, user.balance);
    }
}
