/*
 * Runs scan-copy on real activities in Robolectric. The home tab's scan button opens a type
 * dialog, and the chosen row starts the QR scanner. A printer code, scanned or typed, leads to the
 * scan-print screen, whose confirm posts a createScan request to the test server. The server is
 * then given the scanned PDF for that scan order, and the loading screen's refresh fetches it and
 * shows its page count. Each test gets its own station and printer from the Before method, with an
 * EL code and a DEV serial built from a new server id.
 */
package com.tormefen.xmprint.upload;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.home.scan.ScanLoaddingFragment;
import com.tormefen.xmprint.module.home.scan.ScanPrintFragment;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.zxing.InputPrintCode;
import com.tormefen.xmprint.module.zxing.ZxingActivity;
import com.tormefen.xmservice.domain.responsebean.PrintHistory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import printserver.OrderStore;
import printserver.UploadApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scan-copy on a printer's own scanner, from the printer's QR code to the confirm screen.
 * The zbar camera classes are instrumented so that Robolectric skips their native library.
 */
@Config(instrumentedPackages = "com.yanzhenjie.zbar")
public class PrinterScanCopyTest extends UploadTestBase {
    /**
     * Two "/Type /Page" objects, which the loading screen must count as 2: it shows "已扫描2张" and
     * passes endPage 2 to confirm.
     */
    static final String PDF2 = "%PDF-1.4 <</Type /Page>> <</Type /Page>>";
    /**
     * Set before every test; the tests hand its qrCode or code to the scanner.
     */
    protected OrderStore.Printer printer;

    @Before
    public void printer() {
        OrderStore store = OrderStore.of(server);
        String code = "EL" + server.newId();
        printer = store.addPrinter(store.addStation("图书馆打印点", 30.1, 120.2, "1", "杭州"), code, "DEV" + code, "一楼");
    }

    /** From the home tab's scan-copy button and the scan type row to the QR scanner. */
    static ZxingActivity scanner(JalroDexActivity main, int typeRow) {
        main.findViewById(R.id.iv_scan_print).performClick();
        // The dialog only appears after the main looper has run, so the test waits until it exists
        // and holds the row before clicking.
        pump(() -> dialog() != null && dialog().findViewById(typeRow) != null);
        dialog().findViewById(typeRow).performClick();
        // Peeking leaves the intent queued, so open(main) below can still take and start it; the
        // intent must carry isScan 1.
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals(1, intent.getIntExtra("isScan", 0));
        return open(main);
    }

    @Test
    public void printerQrCodeScanOrderAndScannedPagesReachConfirm() throws Exception {
        JalroDexActivity main = mainScreen().get();
        ZxingActivity zxing = scanner(main, R.id.ll_scan_a4);
        // Hands the printer's QR text to the scanner as a decoded result, so no camera frame is
        // needed; the scanner must then finish itself.
        zxing.onScanResult(printer.qrCode());
        assertTrue(zxing.isFinishing());
        // The scan-print screen is started from main, not from the scanner, so the test waits on
        // main's queue.
        pump(() -> startedClass(main) != null);
        ScanPrintFragment scanPrint = open(main);
        assertEquals("复印多张文件", text(scanPrint.getWindow().getDecorView(), R.id.tv_title));
        scanPrint.findViewById(R.id.btn_scan_print_ok).performClick();
        pump(() -> startedClass(scanPrint) != null);
        // The request names the printer by its serial, and the A4 row gives scanType 2; the ID row
        // in the next test gives 3.
        assertEquals(printer.devSn, server.last("/scan/createScan/").str("printerDevSn"));
        assertEquals("2", server.last("/scan/createScan/").str("scanType"));

        ScanLoaddingFragment loading = open(scanPrint);
        // The scan order number the loading screen was started with is the key under which the
        // server is handed the scanned file.
        String scanOrderNo = loading.getIntent().getStringExtra("scanOrderNo");
        pump(() -> ((ViewPager) loading.findViewById(R.id.waitingViewpager)).getAdapter() != null);
        assertEquals(3, ((ViewPager) loading.findViewById(R.id.waitingViewpager)).getAdapter().getCount());
        // The file is given to the server before refresh is clicked, so the refresh finds two
        // pages.
        UploadApi.scanned(server, scanOrderNo, "scan.pdf", PDF2.getBytes("ISO-8859-1"));
        loading.findViewById(R.id.tv_refersh_scan).performClick();
        TextView papers = loading.findViewById(R.id.tv_papers);
        pump(() -> papers.getText().length() > 0);
        assertEquals("已扫描2张", papers.getText().toString());
        loading.findViewById(R.id.tv_go_print).performClick();
        pump(() -> startedClass(loading) != null);

        Intent confirm = shadowOf(loading).getNextStartedActivity();
        assertEquals("ConfirmOrderActivity", confirm.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals("2", confirm.getStringExtra("endPage"));
        PrintHistory.printBean bean = (PrintHistory.printBean) confirm.getSerializableExtra("printBean");
        assertEquals("scan.pdf", bean.fileName);
        assertTrue(loading.isFinishing() && scanPrint.isFinishing());
    }

    @Test
    public void typedNumberRefusedPrinterAndIdCardBackContinuesTheScanOrder() throws Exception {
        JalroDexActivity main = mainScreen().get();
        OrderStore store = OrderStore.of(server);
        // A second printer at the same station; scanMode "0" marks it as one the app must refuse
        // for scanning.
        OrderStore.Printer noScanner = store.addPrinter(printer.station, "EL" + server.newId(), "DEVX" + server.newId(), "二楼");
        noScanner.scanMode = "0";
        // A refused printer must only toast; main starts nothing.
        scanner(main, R.id.ll_scan_id).onScanResult(noScanner.code);
        pump(() -> "您选择的机器不能扫描".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(startedClass(main));

        ZxingActivity zxing = scanner(main, R.id.ll_scan_id);
        zxing.findViewById(R.id.input_code).performClick();
        InputPrintCode input = open(zxing);
        input.findViewById(R.id.btn_input_ok).performClick();
        // An empty code is turned away with a toast before any screen starts.
        assertEquals("请输入机器编号", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.edit_input_code)).setText(printer.code);
        input.findViewById(R.id.btn_input_ok).performClick();
        // The typed code takes the same path as a scanned one: both the input screen and the
        // scanner finish, and scan-print starts from main.
        pump(() -> startedClass(main) != null);
        assertTrue(input.isFinishing() && zxing.isFinishing());
        // opened keeps the controller, so this same scan-print screen can later take a new intent
        // and resume.
        ActivityController<ScanPrintFragment> scanPrint = opened(main);
        scanPrint.get().findViewById(R.id.btn_scan_print_ok).performClick();
        pump(() -> startedClass(scanPrint.get()) != null);
        assertEquals("3", server.last("/scan/createScan/").str("scanType"));

        // the front is scanned: the loading screen sends the user on to the back, in the same scan order
        ScanLoaddingFragment loading = open(scanPrint.get());
        String scanOrderNo = loading.getIntent().getStringExtra("scanOrderNo");
        // One page, the card's front.
        UploadApi.scanned(server, scanOrderNo, "id.pdf", "%PDF-1.4 <</Type /Page>>".getBytes("ISO-8859-1"));
        loading.findViewById(R.id.tv_refersh_scan).performClick();
        pump(() -> startedClass(loading) != null);
        // After the front arrives, the loading screen starts scan-print again. Delivering that
        // intent to the existing screen and resuming it must switch the prompt to the back side.
        scanPrint.newIntent(shadowOf(loading).getNextStartedActivity()).resume();
        assertEquals("将身份证背面放入扫描仪中并合上扫描仪", text(scanPrint.get().getWindow().getDecorView(), R.id.tv_scan_print));
        scanPrint.get().findViewById(R.id.btn_scan_print_ok).performClick();
        pump(() -> requests("/scan/createScan/") == 2 && startedClass(scanPrint.get()) != null);
        // The second createScan reuses the first scan order number, so front and back end up in
        // one order.
        assertEquals(scanOrderNo, server.last("/scan/createScan/").str("scanOrderNo"));
    }
}
