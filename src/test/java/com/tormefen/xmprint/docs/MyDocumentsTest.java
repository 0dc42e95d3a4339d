/*
 * Tests tab 2 of the main screen against the fake print server and its DocStore. Each test seeds
 * documents through the store, opens JalroDexActivity, switches to the documents tab and selects
 * one of four pages: uploads, collected, bought and published. It then acts on rows and activities
 * started from them. Results are checked on three sides: the widgets, the store's document fields,
 * and the last request the server recorded for an endpoint. Server answers arrive asynchronously,
 * so every step is followed by settleAnswers or a waitFor on the state it should produce.
 */
package com.tormefen.xmprint.docs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.xmprint.AppTestBase;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.document.DocumentFragment;
import com.tormefen.xmprint.module.find.DocumentSettingActivity;
import com.tormefen.xmprint.module.find.PushJalroDexLibActivity;
import com.tormefen.xmprint.module.find.review.ReviewInfoActivity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmprint.module.order.ConfirmOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import printserver.DocStore;
import printserver.PrintServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My documents on tab 2 of the main screen: the four lists, and delete, print, share,
 * publish, edit/list/delist and the review result started from their rows.
 */
public class MyDocumentsTest extends AppTestBase {
    /**
     * Wraps the shared server, so documents seeded here are the ones the app's requests see.
     */
    private DocStore store;
    private PrintServer.User me;
    /**
     * Another account that owns or buys documents. Its userName is what the buyer list shows.
     */
    private PrintServer.User other;
    private ActivityController<JalroDexActivity> controller;
    private JalroDexActivity main;
    private DocumentFragment docs;

    @Before
    public void setUp() {
        // JalroDexFragment.index is static and survives between tests. The print test leaves it at
        // 1 and the publish test leaves it at 2, so it is reset here for the main screen to open
        // on its first tab.
        JalroDexFragment.index = 0;
        store = DocStore.of(server);
        other = server.newUser();
        other.userName = "同学甲";
        // Signed in last with this number. The four lists show this account's documents.
        me = signedInUser("13800000001");
    }

    /** The main screen as the program opens it, switched to tab 2 by its bar. */
    private void openTab2() {
        // setup runs the activity through create, start and resume. Settling before and after the
        // tab tap lets the first tab's answers arrive before tab 2 asks for its own.
        controller = Robolectric.buildActivity(JalroDexActivity.class).setup();
        main = controller.get();
        settleAnswers();
        main.findViewById(R.id.tab_document).performClick();
        settleAnswers();
        // The documents fragment is nested: JalroDexFragment is tagged with its class name, and
        // tab 2 is its child tagged "tab2".
        docs = (DocumentFragment) main.getSupportFragmentManager().findFragmentByTag(JalroDexFragment.class.getName())
                .getChildFragmentManager().findFragmentByTag("tab2");
    }

    /** Selects page i by its tab and waits until its list or its blank picture shows. */
    private RecyclerView page(int i) {
        // The pager creates pages lazily, so list(i) stays null until the selected page's fragment
        // exists and has a view.
        docs.mTabLayout.getTabAt(i).select();
        waitFor(() -> list(i) != null);
        RecyclerView rv = list(i);
        // An empty list never gets children, so the wait also ends when the blank picture is
        // visible.
        waitFor(() -> rv.getChildCount() > 0 || blank(rv) != null);
        return rv;
    }

    private RecyclerView list(int i) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". A page
        // without a view yet counts as absent.
        android.support.v4.app.Fragment page = docs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
        return page == null || page.getView() == null ? null : (RecyclerView) page.getView().findViewById(R.id.rv_recyclerView);
    }

    /** The picture shown in place of an empty list, or null. */
    private static ImageView blank(RecyclerView rv) {
        // The picture is a sibling of the list, tagged "blank". A hidden one is treated as
        // missing.
        ImageView blank = (ImageView) ((ViewGroup) rv.getParent()).findViewWithTag("blank");
        return blank != null && blank.getVisibility() == View.VISIBLE ? blank : null;
    }

    private static int blankPicture(RecyclerView rv) {
        // Reports which drawable resource the visible blank picture came from. It throws if no
        // blank picture is shown.
        return shadowOf(blank(rv).getDrawable()).getCreatedFromResId();
    }

    private static View row(RecyclerView rv, int i) {
        // Only positions the RecyclerView has laid out have a holder. A row that is off screen
        // must be scrolled to first, or the wait times out.
        waitFor(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean shown(View row, int id) {
        // An action counts only when it is both visible and enabled.
        return row.findViewById(id).getVisibility() == View.VISIBLE && row.findViewById(id).isEnabled();
    }

    /** Expands the row's action bar (tap on its arrow) and taps the action. */
    private static void action(View row, int id) {
        // tv_docMoney is the arrow that expands the row's action bar. The action views are clicked
        // only after the bar is expanded.
        row.findViewById(R.id.tv_docMoney).performClick();
        settleAnswers();
        row.findViewById(id).performClick();
        settleAnswers();
    }

    private static void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's message must match exactly before its positive button is pressed.
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settleAnswers();
    }

    /** Builds the activity that the given one started last, with its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built with the very intent that was started, so it sees the extras the
        // row put in.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private DocStore.Doc published(PrintServer.User owner, String name, long fen) {
        // A published document's file sits under the server's endpoint at /lib/<name>, with md5
        // "md5-<name>". Its price is given in fen.
        return store.publish(owner, name, server.ossEndpoint() + "/lib/" + name, "md5-" + name, fen);
    }

    @Test
    public void uploadsListTenAPageAndLoadMoreOrShowBlank() {
        // The list shows the newest upload first. The phone upload is added last, so it is row 0.
        // Twelve uploads against a page of ten give 10 rows, then 2 more.
        for (int i = 0; i < 11; i++) store.addUpload(me, "f" + i + ".pdf", "u" + i, "m" + i, "1");
        store.addUpload(me, "phone.jpg", "u", "m", "2");
        openTab2();
        RecyclerView rv = page(0);
        assertEquals(10, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        assertEquals("phone.jpg", text(first, R.id.tv_docName));
        assertFalse("a phone upload can't go to the library", shown(first, R.id.ll_upload_layout));
        assertTrue(shown(first, R.id.ll_print_layout) && shown(first, R.id.ll_delete_layout));
        // Row 1 is f10.pdf, a type "1" upload, which may go to the library.
        assertTrue(shown(row(rv, 1), R.id.ll_upload_layout));

        // Reaching row 9, the end of the first page, makes the list ask for page 2.
        rv.scrollToPosition(9);
        waitFor(() -> rv.getAdapter().getItemCount() >= 12);
        assertEquals("2", server.last("/doc/v6/getMyUploadDoc/").str("page"));
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // f0.pdf was added first, so it ends up last, at position 11.
        waitFor(() -> "f0.pdf".equals(text(row(rv, 11), R.id.tv_docName)));

        signedInUser("13800000002");
        openTab2();
        // A user who never had uploads gets icon_upload_blank. deleteUpload shows that a list
        // emptied by deleting gets icon_upload_no_data instead.
        assertEquals(R.drawable.icon_upload_blank, blankPicture(page(0)));
    }

    @Test
    public void collectedListedAndRemoved() {
        DocStore.Doc doc = published(other, "高数笔记.pdf", 100);
        // Approving the document puts it on sale, as a collected document would be.
        store.review(doc, true, null, null);
        doc.collectors.add(me.userId);
        openTab2();
        RecyclerView rv = page(1);
        View row = row(rv, 0);
        assertEquals("高数笔记.pdf", text(row, R.id.tv_docName));
        action(row, R.id.ll_delete_layout);
        confirm("确定删除当前文档吗");
        // Removing the only row empties the list. The server also drops this user from the
        // document's collectors.
        waitFor(() -> blank(rv) != null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_collection_no_data, blankPicture(rv));
        assertFalse(doc.collectors.contains(me.userId));
    }

    @Test
    public void boughtListedWithPrintAndShare() {
        DocStore.Doc doc = published(other, "英语真题.docx", 200);
        store.review(doc, true, null, null);
        store.buy(doc, me);
        openTab2();
        View row = row(page(2), 0);
        assertEquals("英语真题.docx", text(row, R.id.tv_docName));
        // Bought rows offer print and share but no delete.
        assertTrue(shown(row, R.id.ll_print_layout) && shown(row, R.id.ll_share_layout));
        assertFalse(shown(row, R.id.ll_delete_layout));
    }

    @Test
    public void publishedListedWithReviewStateAndItsButtons() {
        DocStore.Doc reviewing = published(me, "a.pdf", 100);
        DocStore.Doc failed = published(me, "b.pdf", 100);
        store.review(failed, false, "内容不完整", "缺少第二章");
        DocStore.Doc onSale = published(me, "c.pdf", 100);
        store.review(onSale, true, null, null);
        DocStore.Doc delisted = published(me, "d.pdf", 100);
        store.review(delisted, true, null, null);
        // Status 4 is set directly to get a delisted document. Approval gives 3, and publishing
        // starts at 1.
        delisted.docStatus = 4;
        openTab2();
        RecyclerView rv = page(3);
        // Rows come newest first: d, c, b, a.
        String[] states = {"已下架", "售卖中", "审核失败", "审核中"};
        for (int i = 0; i < 4; i++) assertEquals(states[i], text(row(rv, i), R.id.tv_docState));
        // Delisted rows offer list-again and share. Rows on sale offer delist and share. Failed
        // rows offer neither. Reviewing rows offer only print.
        assertTrue(shown(row(rv, 0), R.id.ll_shelevs_layout) && shown(row(rv, 0), R.id.ll_share_layout));
        assertTrue(shown(row(rv, 1), R.id.ll_off_layout) && shown(row(rv, 1), R.id.ll_share_layout));
        assertFalse(shown(row(rv, 2), R.id.ll_shelevs_layout) || shown(row(rv, 2), R.id.ll_share_layout));
        assertFalse(shown(row(rv, 3), R.id.ll_off_layout) || shown(row(rv, 3), R.id.ll_share_layout));
        assertTrue(shown(row(rv, 3), R.id.ll_print_layout));

        // Tapping a reviewing document opens the publish screen read-only. Its price of 100 fen
        // shows as "1".
        row(rv, 3).findViewById(R.id.ll_doc_preview).performClick();
        PushJalroDexLibActivity push = next(main, PushJalroDexLibActivity.class);
        assertEquals("文档审核中", text(push.getWindow().getDecorView(), R.id.btn_push));
        assertEquals("1", text(push.getWindow().getDecorView(), R.id.edit_money));
    }

    @Test
    public void deleteUpload() {
        DocStore.Doc doc = store.addUpload(me, "a.pdf", "u", "m", "1");
        openTab2();
        RecyclerView rv = page(0);
        action(row(rv, 0), R.id.ll_delete_layout);
        confirm("确定删除当前文档吗");
        waitFor(() -> blank(rv) != null);
        assertEquals(R.drawable.icon_upload_no_data, blankPicture(rv));
        // Deleting an upload removes it from the store itself, not just from the list.
        assertNull(store.get(doc.id));
    }

    @Test
    public void printFromMyUploadsWithoutUploadingAgain() {
        // The bytes hold three page markers, and the order later expects endPage "3".
        byte[] pdf = "%PDF-1.4 /Type /Page /Type /Page /Type /Page".getBytes(StandardCharsets.ISO_8859_1);
        server.objects.put("up/a.pdf", pdf);
        // The '&' in the name is dropped before it is sent. none.pdf has an empty md5 and, added
        // later, is row 0.
        store.addUpload(me, "a&b.pdf", server.ossEndpoint() + "/up/a.pdf", PrintServer.md5(pdf), "1");
        store.addUpload(me, "none.pdf", "u", "", "1");
        openTab2();
        RecyclerView rv = page(0);
        // Without an md5 the row can't be printed; only a toast appears.
        action(row(rv, 0), R.id.ll_print_layout);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("此文件暂不支持打印", ShadowToast.getTextOfLatestToast());

        // Counts taken before printing prove that printing reused the upload and stored nothing
        // new.
        int uploads = store.uploadsOf(me.userId).size();
        int objects = server.objects.size();
        action(row(rv, 1), R.id.ll_print_layout);
        waitFor(() -> server.last("/v2/order/convert") != null && server.last("/v2/order/convert").str("fileUrl").endsWith("/up/a.pdf"));
        PrintServer.Req convert = server.last("/v2/order/convert");
        assertEquals("ab.pdf", convert.str("fileName"));
        assertEquals(PrintServer.md5(pdf), convert.str("MD5"));
        // the progress window polls the order once a second until it is ready, then goes on
        Map<String, Intent> started = new HashMap<>();
        // Each round idles the looper 200 ms to let the once-a-second poll run, then drains every
        // started intent into the map by class name. The wait ends once two different activities
        // have started.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
                started.put(i.getComponent().getClassName(), i);
            }
            return started.size() >= 2;
        });
        // the confirm-order page with the document's pages, over main tab 1
        assertEquals("3", started.get(ConfirmOrderActivity.class.getName()).getStringExtra("endPage"));
        assertNotNull(started.get(JalroDexActivity.class.getName()));
        // The return to the main screen selects tab index 1.
        assertEquals(1, JalroDexFragment.index);
        assertEquals(uploads, store.uploadsOf(me.userId).size());
        assertEquals(objects, server.objects.size());
    }

    @Test
    public void shareBoughtDocument() {
        // A free document (0 fen) that this user bought, which makes it shareable.
        DocStore.Doc doc = published(other, "c.pdf", 0);
        store.review(doc, true, null, null);
        store.buy(doc, me);
        openTab2();
        action(row(page(2), 0), R.id.ll_share_layout);
        // The share panel is some GridView inside the main window, found by type.
        waitFor(() -> find(main.getWindow().getDecorView(), GridView.class) != null);
        assertEquals("2", server.last("/share/getShareInfo/").str("type"));
        // The share request carries type "2" and the params "docId-<id>".
        assertEquals("docId-" + doc.id, server.last("/share/getShareInfo/").str("params"));
        assertTrue(find(main.getWindow().getDecorView(), GridView.class).getCount() > 0);
    }

    @Test
    public void publishUploadWithPriceThenReviewNoticeAndPublishedPage() {
        DocStore.Doc upload = store.addUpload(me, "报告.doc", server.ossEndpoint() + "/up/r.doc", "md5-r", "1");
        openTab2();
        page(0);
        action(row(list(0), 0), R.id.ll_upload_layout);
        PushJalroDexLibActivity push = next(main, PushJalroDexLibActivity.class);
        View screen = push.getWindow().getDecorView();
        EditText name = (EditText) screen.findViewById(R.id.tv_docname);
        // The publish screen pre-fills the name without its extension.
        assertEquals("报告", name.getText().toString());
        name.setText("期末报告");
        ((EditText) screen.findViewById(R.id.edit_money)).setText("2.10");
        screen.findViewById(R.id.btn_push).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        DocStore.Doc doc = store.publishedBy(me.userId).get(0);
        assertEquals("期末报告.doc", doc.name);
        assertEquals(210, doc.serviceCharge);
        // The new document starts in status 1 and reuses the upload's URL and md5, so nothing is
        // uploaded again.
        assertEquals(1, doc.docStatus);
        assertEquals(upload.fileUrl, doc.fileUrl);
        assertEquals("md5-r", doc.md5);

        confirm("文档审核需要1-3个工作日，审核结果我们会通过消息和短信通知您");
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(push.isFinishing());
        // The publish screen restarts the main screen. newIntent delivers that intent to the
        // existing instance, which then shows tab index 2 with the published page, position 3,
        // selected.
        controller.newIntent(shadowOf(push).getNextStartedActivity()); // singleTask: the main screen comes back
        waitFor(() -> list(3) != null && list(3).getChildCount() > 0);
        assertEquals(2, JalroDexFragment.index);
        assertEquals(3, docs.mTabLayout.getSelectedTabPosition());
        assertEquals("审核中", text(row(list(3), 0), R.id.tv_docState));
    }

    /** PushJalroDexLibActivity as the upload row starts it (push2Lib) with the name and price typed. */
    private PushJalroDexLibActivity push(String name, String price) {
        // The extras are the ones the upload row passes, including the key spelled "fileNmae" as
        // the activity reads it.
        Intent intent = new Intent().putExtra("pushDocType", 1).putExtra("md5", "m").putExtra("fileNmae", "a.pdf").putExtra("fileUrl", "u");
        PushJalroDexLibActivity push = Robolectric.buildActivity(PushJalroDexLibActivity.class, intent).setup().get();
        ((EditText) push.findViewById(R.id.tv_docname)).setText(name);
        ((EditText) push.findViewById(R.id.edit_money)).setText(price);
        push.findViewById(R.id.btn_push).performClick();
        settleAnswers();
        return push;
    }

    @Test
    public void publishRefusesBadNameOrPriceAndConvertsYuanToFen() {
        // The refused inputs are a blank name, two dots, three decimals and letters. Each shows
        // its own toast and sends nothing.
        String[][] refused = {{" ", "1", "文件名不能为空"}, {"a", "1.2.3", "输入格式错误"}, {"a", "1.234", "只允许输入俩位小数"}, {"a", "abc", "输入格式错误"}};
        for (String[] input : refused) {
            push(input[0], input[1]);
            assertEquals(input[2], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(store.publishedBy(me.userId).isEmpty());
        // An empty price means free: "" gives 0, "3" gives 300 and "0.5" gives 50 fen.
        String[][] accepted = {{"", "0"}, {"3", "300"}, {"0.5", "50"}};
        for (String[] input : accepted) {
            push("a", input[0]);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            // Dismissing the notice makes the next round's wait require a freshly shown dialog,
            // not this one.
            ShadowDialog.getLatestDialog().dismiss();
            assertEquals(input[1], server.last("/doc/upLoadToWenKu/").str("serviceCharge"));
        }
    }

    @Test
    public void publishLocalFileUploadsItToOssFirst() throws Exception {
        // A plain file on disk, standing for one chosen from the phone, that has never been
        // uploaded.
        File file = File.createTempFile("notes", ".txt");
        byte[] bytes = "第一章 极限".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), bytes);
        // as the phone-file picker hands it on when publishing (Constant.uploadNewFile == 2)
        Intent intent = new Intent().putExtra("class", "phone").putExtra("pushDocType", 1).putExtra("fileNmae", "Notes.txt")
                .putStringArrayListExtra("list", new ArrayList<>(Arrays.asList(file.getPath())));
        PushJalroDexLibActivity push = Robolectric.buildActivity(PushJalroDexLibActivity.class, intent).setup().get();
        assertEquals("notes", ((EditText) push.findViewById(R.id.tv_docname)).getText().toString());
        push.findViewById(R.id.btn_push).performClick();
        waitFor(() -> !store.publishedBy(me.userId).isEmpty());
        DocStore.Doc doc = store.publishedBy(me.userId).get(0);
        // The stored name has the .txt extension added back, and with no price typed the charge is
        // 0.
        assertEquals("notes.txt", doc.name);
        assertEquals(0, doc.serviceCharge);
        assertTrue(PrintServer.md5(bytes).equalsIgnoreCase(doc.md5));
        // Searches the server's stored objects for one whose key appears in the document's URL and
        // whose bytes equal the file's.
        boolean stored = false;
        for (Map.Entry<String, byte[]> object : server.objects.entrySet()) {
            stored |= doc.fileUrl.contains(object.getKey()) && Arrays.equals(bytes, object.getValue());
        }
        assertTrue("the file is in OSS at the published URL", stored);
    }

    @Test
    public void editListedDocumentThenDelistAndListAgain() {
        DocStore.Doc doc = published(me, "c.pdf", 300);
        store.review(doc, true, null, null);
        // One purchase by the other account at 300 fen is what gives the ¥3.00 buyer row and the
        // ¥3.00 earned.
        store.buy(doc, other);
        openTab2();
        // Delisting a document on sale first asks for confirmation, then opens the settings
        // screen.
        action(row(page(3), 0), R.id.ll_off_layout);
        confirm("售卖中的文档确定下架吗");
        DocumentSettingActivity setting = next(main, DocumentSettingActivity.class);
        RecyclerView buyers = (RecyclerView) setting.findViewById(R.id.recyclerview_history);
        waitFor(() -> buyers.getChildCount() > 0);
        assertEquals("同学甲", text(buyers.getChildAt(0), R.id.buy_name));
        assertEquals("¥3.00", text(buyers.getChildAt(0), R.id.buy_prince));
        assertEquals("已赚得¥3.00", text(setting.getWindow().getDecorView(), R.id.tv_setting_money));
        assertEquals("3", text(setting.getWindow().getDecorView(), R.id.edit_money));

        TextView button = (TextView) setting.findViewById(R.id.tv_push);
        // The first tap enters edit mode. The second, now 取消, leaves it and restores the 修改 and 下架
        // labels.
        setting.findViewById(R.id.tv_left_btn).performClick();
        setting.findViewById(R.id.tv_left_btn).performClick(); // 取消 leaves the edit
        assertEquals("修改|下架", text(setting.getWindow().getDecorView(), R.id.tv_left_btn) + "|" + button.getText());
        setting.findViewById(R.id.tv_left_btn).performClick();
        ((EditText) setting.findViewById(R.id.tv_setting_docname)).setText("c2");
        ((EditText) setting.findViewById(R.id.edit_money)).setText("2.10");
        // In edit mode the right-hand button becomes 保存. Saving changes the name and price and
        // keeps or puts the document on sale (status 3).
        assertEquals("保存", button.getText().toString());
        button.performClick();
        waitFor(setting::isFinishing);
        assertEquals("上架成功", ShadowToast.getTextOfLatestToast());
        // The extension is kept: the typed "c2" is saved as "c2.pdf".
        assertEquals("c2.pdf", doc.name);
        assertEquals(210, doc.serviceCharge);
        assertEquals(3, doc.docStatus);
        waitFor(() -> "c2.pdf".equals(text(row(list(3), 0), R.id.tv_docName)));

        action(row(list(3), 0), R.id.ll_off_layout);
        confirm("售卖中的文档确定下架吗");
        setting = next(main, DocumentSettingActivity.class);
        // Without editing, the same button delists the document, giving status 4.
        setting.findViewById(R.id.tv_push).performClick();
        waitFor(setting::isFinishing);
        assertEquals("下架成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, doc.docStatus);
        waitFor(() -> "已下架".equals(text(row(list(3), 0), R.id.tv_docState)));

        // The delisted row's list-again action opens settings with the button reading 上架. Tapping
        // it returns the document to status 3.
        action(row(list(3), 0), R.id.ll_shelevs_layout);
        setting = next(main, DocumentSettingActivity.class);
        assertEquals("上架", text(setting.getWindow().getDecorView(), R.id.tv_push));
        setting.findViewById(R.id.tv_push).performClick();
        waitFor(setting::isFinishing);
        assertEquals(3, doc.docStatus);
        waitFor(() -> "售卖中".equals(text(row(list(3), 0), R.id.tv_docState)));
    }

    @Test
    public void settingRefusesBadPriceOrEmptyName() {
        DocStore.Doc doc = published(me, "c.pdf", 300);
        store.review(doc, true, null, null);
        openTab2();
        row(page(3), 0).findViewById(R.id.ll_doc_preview).performClick();
        DocumentSettingActivity setting = next(main, DocumentSettingActivity.class);
        // Enter edit mode before typing.
        setting.findViewById(R.id.tv_left_btn).performClick();
        String[][] refused = {{"c", "1.2.3", "输入格式错误"}, {"c", "1.234", "只允许输入俩位小数"}, {"", "2", "请输入文档名称"}};
        for (String[] input : refused) {
            ((EditText) setting.findViewById(R.id.tv_setting_docname)).setText(input[0]);
            ((EditText) setting.findViewById(R.id.edit_money)).setText(input[1]);
            setting.findViewById(R.id.tv_push).performClick();
            settleAnswers();
            assertEquals(input[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(setting.isFinishing());
        assertEquals(300, doc.serviceCharge);
        PrintServer.Req sent = server.last("/doc/modifyDocInfo/");
        // Passes if nothing was sent to modifyDocInfo, or if the last such request was for another
        // document.
        assertTrue("nothing sent", sent == null || !sent.str("docId").equals(doc.id));
    }

    @Test
    public void failedReviewShowsReasonAndDetail() {
        DocStore.Doc doc = published(me, "b.pdf", 150);
        store.review(doc, false, "内容不完整", "缺少第二章");
        openTab2();
        row(page(3), 0).findViewById(R.id.ll_doc_preview).performClick();
        ReviewInfoActivity review = next(main, ReviewInfoActivity.class);
        View screen = review.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.tv_review_name).length() > 0);
        assertEquals("b.pdf", text(screen, R.id.tv_review_name));
        // 150 fen is shown as ¥1.50, and the time is the document's createTime string.
        assertEquals("¥1.50", text(screen, R.id.tv_review_price));
        assertEquals(doc.createTime, text(screen, R.id.tv_review_time));
        assertEquals("内容不完整", text(screen, R.id.tv_review_reason));
        screen.findViewById(R.id.tv_review_reason).performClick();
        settleAnswers();
        // The full reason opens in a DialogFragment tagged "reviewDialog".
        DialogFragment dialog = (DialogFragment) review.getSupportFragmentManager().findFragmentByTag("reviewDialog");
        assertEquals("缺少第二章", text(dialog.getDialog().getWindow().getDecorView(), R.id.tv_reason));
    }

    /**
     * Depth-first search that returns the first view of the type, checking the root itself first,
     * or null if there is none.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
