/*
 * Drives the order confirmation screen end to end in Robolectric: each test prepares an order and
 * printer through the shared store, opens the screen, clicks its views and dialogs, and reads back
 * text and the requests the fake print server recorded. Views are read through await wherever a
 * server answer must arrive first, since the screen's labels change only after the price or
 * printer reply is handled. The scan helper wires the confirm screen to the scanner activity and
 * returns the scanner's result to it, so printer choice can be tested without a camera.
 */
package com.tormefen.xmprint.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.order.ConfirmOrderActivity;
import com.tormefen.xmprint.module.zxing.InputPrintCode;
import com.tormefen.xmprint.module.zxing.ZxingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import printserver.OrderStore;
import printserver.PrintServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ConfirmOrderTest extends OrderTestBase {

    /** A ready order from the print tab; copies, range, sides and N-up change the price. */
    @Test
    public void settingsAndPrice() {
        // Ten pages at ¥0.50 per sheet gives the opening total of ¥5.00 checked below.
        OrderStore.Order order = readyOrder("讲义.pdf", 10);
        savePrinter(printer);
        ConfirmOrderActivity confirm = openOrder("讲义.pdf");
        assertEquals("讲义.pdf", text(confirm, R.id.tv_doc_name));
        assertEquals(printer.name, text(confirm, R.id.tv_address));
        assertEquals("共10张纸", await(confirm, R.id.tv_print_pages, s -> s.length() > 0));
        assertEquals("¥0.50/张", text(confirm, R.id.tv_unit_price));
        assertEquals("¥5.00", text(confirm, R.id.tv_pay_money));

        click(confirm, R.id.iv_add_page);
        // A second copy doubles the sheets to 20, so the total becomes 20 × 0.50 = ¥10.00.
        assertEquals("¥10.00", await(confirm, R.id.tv_pay_money, s -> !s.equals("¥5.00")));
        click(confirm, R.id.tv_setting_pages);
        ((EditText) inDialog(R.id.edit_input_start_page_number)).setText("3");
        ((EditText) inDialog(R.id.edit_end_input_page_number)).setText("8");
        inDialog(R.id.tv_setting_sure).performClick();
        // Pages 3 to 8 are 6 pages, times 2 copies is 12 sheets; the wait is for the label to
        // leave its earlier value of 20.
        assertEquals("共12张纸", await(confirm, R.id.tv_print_pages, s -> !s.equals("共20张纸")));
        assertEquals("3  -  8", text(confirm, R.id.tv_start_page));

        click(confirm, R.id.cb_printSetting);
        // Duplex puts the 12 printed sides on 6 sheets, and the sheet price doubles to ¥1.00, so
        // the total stays ¥6.00.
        assertEquals("共6张纸", await(confirm, R.id.tv_print_pages, s -> !s.equals("共12张纸")));
        assertEquals("¥1.00/张", text(confirm, R.id.tv_unit_price));
        assertEquals("双面打印", text(confirm, R.id.tv_print_setting_one));
        click(confirm, R.id.cb_printSetting);
        assertEquals("单面打印", text(confirm, R.id.tv_print_setting_one));
        // The wait makes sure the single-sided price answer has landed before N-up is changed, so
        // the next wait compares against ¥6.00.
        await(confirm, R.id.tv_print_pages, s -> s.equals("共12张纸"));

        click(confirm, R.id.tv_print_setting);
        inDialog(R.id.rb_four_puzzle).performClick();
        inDialog(R.id.tv_sure).performClick();
        // Four-up on 6 pages needs 2 sheets per copy, so 2 copies × 2 sheets × ¥0.50 gives ¥2.00,
        // down from 12 × 0.50 = ¥6.00.
        assertEquals("¥2.00", await(confirm, R.id.tv_pay_money, s -> !s.equals("¥6.00")));
        assertEquals("四拼", text(confirm, R.id.tv_print_setting_two));
        // Only the last price request is inspected, so it must carry every setting made above at
        // once.
        PrintServer.Req sent = server.last("/v2/order/getPrintPrice/");
        assertEquals(order.orderNo, sent.str("orderNo"));
        assertEquals(printer.devSn, sent.str("printerDevSn"));
        // The fields are joined into one string so that a single assertion reports all five values
        // on failure; duplexType here follows the switch back to single-sided and strategyNo
        // follows the four-up choice.
        assertEquals("2|3|8|1|3", sent.str("copyCount") + "|" + sent.str("printStartPage") + "|" + sent.str("printEndPage")
                + "|" + sent.str("duplexType") + "|" + sent.str("strategyNo"));
    }

    /** The QR text read by the scanner that the confirm screen opens, handed back to it. */
    static void scan(ConfirmOrderActivity confirm, String qr) {
        click(confirm, R.id.ll_scan_print);
        // The intent is peeked before next() takes the scanner, because receiveResult needs the
        // exact intent the confirm screen asked with in order to match its request.
        Intent asked = shadowOf(confirm).peekNextStartedActivityForResult().intent;
        ZxingActivity scanner = next(confirm);
        scanner.onScanResult(qr);
        // Passing the scanner's own result code and intent replays what Android would deliver when
        // the scanner finishes.
        shadowOf(confirm).receiveResult(asked, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        settleAnswers();
    }

    /** The printer is chosen by its QR code, or by its number typed on the scanner's entry. */
    @Test
    public void printerByQrCodeOrNumber() {
        // Both permissions are granted up front so that opening the scanner is not stopped by a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        OrderStore.Order order = readyOrder("a.pdf", 3);
        ConfirmOrderActivity confirm = openOrder("a.pdf");
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.rl_scan).getVisibility());
        scan(confirm, printer.qrCode());
        // Three pages at ¥0.50 give ¥1.50 once the scanned printer is accepted and priced.
        assertEquals("¥1.50", await(confirm, R.id.tv_pay_money, s -> s.length() > 0));
        assertEquals(printer.name, text(confirm, R.id.tv_address));
        assertEquals("打印机编号:" + printer.code, text(confirm, R.id.tv_print_Devsn));

        // A second printer is added at the same station so that the typed code can be told apart
        // from the scanned one by name and number.
        OrderStore.Printer typed = store.addPrinter(station, "EL" + server.newId(), "DEV" + server.newId(), "二号机");
        click(confirm, R.id.ll_scan_print);
        ZxingActivity scanner = next(confirm);
        click(scanner, R.id.input_code);
        InputPrintCode input = next(scanner);
        ((EditText) input.findViewById(R.id.edit_input_code)).setText(typed.code);
        click(input, R.id.btn_input_ok);
        // The entry screen must finish before its result reaches the confirm screen, which then
        // loads the typed printer.
        waitFor(input::isFinishing);
        assertEquals("二号机", await(confirm, R.id.tv_address, s -> s.equals("二号机")));
        await(confirm, R.id.tv_print_Devsn, s -> s.equals("打印机编号:" + typed.code));
        click(confirm, R.id.tv_gopay);
        next(confirm);
        // The task request proves that going to pay uses the typed printer and not the one scanned
        // earlier.
        PrintServer.Req task = server.last("/v2/order/createTask/");
        assertEquals(typed.devSn + "|" + station.name + "|" + order.orderNo,
                task.str("printerDevSn") + "|" + task.str("serviceStationName") + "|" + task.str("orderNo"));
    }

    /** Refusals: not a printer, offline, faulty (scanned or typed), busy asks to queue. */
    @Test
    public void printerRefused() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        readyOrder("a.pdf", 3);
        ConfirmOrderActivity confirm = openOrder("a.pdf");
        // A text that is not a printer's code is refused with a toast and leaves no printer
        // chosen.
        scan(confirm, "http://qr.example/not-a-printer");
        assertEquals("打印机不存在", toast());
        // Changing status on the shared printer object changes what the server answers on the next
        // scan; "0" is answered as offline.
        printer.status = "0";
        scan(confirm, printer.qrCode());
        assertEquals("打印机已离线，请更换打印机", toast());
        printer.status = "3";
        scan(confirm, printer.qrCode());
        // Status "3" is refused with an alert, not a toast, and after OK the scan area stays
        // visible so another printer can be picked.
        assertEquals("机器故障，请更换打印机", message(alert()));
        pressOk();
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.rl_scan).getVisibility());
        printer.status = "2";
        scan(confirm, printer.qrCode());
        // Status "2" is accepted only after the user agrees to queue, which then fills in the
        // printer's name.
        assertEquals("这台打印机正在工作， 确定排队等候吗", message(alert()));
        pressOk();
        assertEquals(printer.name, await(confirm, R.id.tv_address, s -> s.equals(printer.name)));

        Bundle typedEntry = new Bundle();
        // The string "0" for isScan opens the number-entry screen directly, the way it is reached
        // without going through the scanner.
        typedEntry.putString("isScan", "0");
        InputPrintCode input = open(InputPrintCode.class, new Intent(app(), InputPrintCode.class).putExtras(typedEntry));
        click(input, R.id.btn_input_ok);
        // An empty code is rejected on the screen itself, before any lookup.
        assertEquals("请输入机器编号", toast());
        ((EditText) input.findViewById(R.id.edit_input_code)).setText("EL-none");
        click(input, R.id.btn_input_ok);
        assertEquals("打印机不存在", toast());
        printer.status = "4";
        ((EditText) input.findViewById(R.id.edit_input_code)).setText(printer.code);
        click(input, R.id.btn_input_ok);
        // Status "4" gives its own alert text, here reached through the typed path.
        assertEquals("抱歉，当前选中打印机都瘫了，或许您可以尝试更换打印机", message(alert()));
    }

    /** Rules: copies stay at least 1, the range stays within 1..pages and never reversed. */
    @Test
    public void copiesAndRangeRules() {
        readyOrder("b.pdf", 5);
        savePrinter(printer);
        ConfirmOrderActivity confirm = openOrder("b.pdf");
        await(confirm, R.id.tv_print_pages, s -> s.equals("共5张纸"));
        // The request count is saved so the test can prove that pressing minus at one copy sends
        // no new price request.
        int asked = server.requests.size();
        click(confirm, R.id.iv_reduce_page);
        assertEquals("1", text(confirm, R.id.edit_inout_pages));
        assertEquals(asked, server.requests.size());
        click(confirm, R.id.edit_inout_pages);
        ((EditText) inDialog(R.id.edit_input_page_count)).setText("0");
        inDialog(R.id.tv_sure_money).performClick();
        waitFor(() -> server.requests.size() > asked);
        // A typed count of 0 is sent as 1, so the floor also holds for copies entered in the
        // dialog.
        assertEquals("1", server.last("/v2/order/getPrintPrice/").str("copyCount"));
        click(confirm, R.id.edit_inout_pages);
        ((EditText) inDialog(R.id.edit_input_page_count)).setText("3");
        inDialog(R.id.tv_sure_money).performClick();
        // Three copies of 5 pages give 15 sheets.
        assertEquals("共15张纸", await(confirm, R.id.tv_print_pages, s -> s.equals("共15张纸")));

        click(confirm, R.id.tv_setting_pages);
        EditText start = (EditText) inDialog(R.id.edit_input_start_page_number);
        EditText end = (EditText) inDialog(R.id.edit_end_input_page_number);
        // Each field is checked as soon as its text is set: an end past the 5 pages is reset to 5
        // with a toast.
        end.setText("9");
        assertEquals("已经是最大页数", toast());
        assertEquals("5", end.getText().toString());
        // A start of 0 is raised to 1; pressing minus at 1 then only shows a toast.
        start.setText("0");
        assertEquals("开始页至少一页", toast());
        assertEquals("1", start.getText().toString());
        inDialog(R.id.iv_start_reduce_page).performClick();
        assertEquals("开始页至少为1页", toast());
        start.setText("4");
        // With start 4 and end 2, confirming makes the end 4, so one page × 3 copies prints 3
        // sheets.
        end.setText("2");
        inDialog(R.id.tv_setting_sure).performClick();
        assertEquals("4  -  4", text(confirm, R.id.tv_start_page));
        assertEquals("共3张纸", await(confirm, R.id.tv_print_pages, s -> s.equals("共3张纸")));
    }
}
