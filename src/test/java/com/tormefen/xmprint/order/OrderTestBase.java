/*
 * Sets up each order test with a fresh signed-in user and a station holding one printer on the
 * test server. It gives tests helpers that follow the app's screens: open() and next() bring
 * activities up through Robolectric and record their controllers, which closeScreens() tears down
 * after the test. Finders such as row(), page() and openOrder() go through waitValue(), polling
 * until the view exists. Click helpers end with settleAnswers() so server replies land before the
 * next assertion. seed() also clears the static and saved-preference state that would otherwise
 * carry over from one test to the next.
 */
package com.tormefen.xmprint.order;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.tormefen.xmprint.AppTestBase;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.utils.SharedPreferencesUtil;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import cn.sharesdk.framework.Platform;
import printserver.OrderStore;
import printserver.PrintServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The order tests: a signed-in user with a print point and its printer on the server, and ways to
 * follow the screens the program opens.
 */
@Config(shadows = {ShadowGifViewUtils.class, ShadowImageScanner.class}, instrumentedPackages = {"pl.droidsonroids.gif", "com.yanzhenjie.zbar"})
public abstract class OrderTestBase extends AppTestBase {
    // Set by seed() before every test. user is the signed-in account, and station and printer are
    // the print point the flows use by default.
    PrintServer.User user;
    OrderStore store;
    OrderStore.Station station;
    OrderStore.Printer printer;

    /** The screens a test brought up; they are closed after it, so none still hears the event bus. */
    static final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        // Closes the newest screen first, so a screen is taken down before the one that started
        // it. The list is static and is cleared afterwards so the next test starts empty.
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // the app closed it already
            }
        }
        screens.clear();
    }

    /** Brings the activity up as Android would for that intent. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The controller is recorded before setup() runs, so closeScreens() still reaches it if
        // setup throws.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        screens.add(controller);
        // setup() takes the activity through create, start and resume as the framework would.
        // settleAnswers() then lets the requests made while starting be answered before the caller
        // looks at the screen.
        T activity = controller.setup().get();
        settleAnswers();
        return activity;
    }

    @Before
    public void seed() {
        // Static fields live across tests in one run, so the tab index, chosen print point, file
        // list, device location and share outcome are reset here.
        JalroDexFragment.index = 0;
        JalroDexAppiction.printPoint = null;
        JalroDexAppiction.fileList = null;
        LocationClient.setDeviceLocation(null);
        Platform.setShareCompletes(false);
        // Overwrites every saved-printer key, so a screen sees a saved printer only when a test
        // calls savePrinter().
        for (String key : new String[]{Constant.spPrinterName, Constant.spPrintCode, Constant.spPrinterDevsn, Constant.spStationName, Constant.spStationId}) {
            SharedPreferencesUtil.setStringValue(app(), Constant.spJalroDexXmlName, key, "");
        }
        // The phone number and the station and printer names carry server.newId(), so each test's
        // records differ from any made earlier on the server.
        user = signedInUser("1380000" + server.newId());
        user.userName = "小明";
        store = OrderStore.of(server);
        String n = server.newId();
        station = store.addStation("图书馆" + n, 39.9, 116.4, "131", "北京");
        printer = store.addPrinter(station, "EL" + n, "DEV" + n, "一号机" + n);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A file of the user (a PDF of that many pages stored on the server), converted and ready to print. */
    OrderStore.Order readyOrder(String fileName, int pages) {
        OrderStore.Order order = store.create(user);
        // Builds a minimal PDF text: the header and one page dictionary per page, so pages = 2
        // gives two "<< /Type /Page >>" lines. The order number appended at the end makes every
        // order's bytes, and so its md5, different.
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        for (int i = 0; i < pages; i++) pdf.append("<< /Type /Page >>\n");
        // ISO-8859-1 turns each character into one byte, so the stored bytes are exactly the text
        // built.
        byte[] data = (pdf + order.orderNo).getBytes(StandardCharsets.ISO_8859_1);
        // The bytes are stored under the same name that fileUrl ends in, and md5 is taken from
        // those same bytes. A download checked against the order's md5 therefore matches.
        server.objects.put("files/" + order.orderNo + ".pdf", data);
        order.fileName = fileName;
        order.fileUrl = "http://oss.example/files/" + order.orderNo + ".pdf";
        order.md5 = PrintServer.md5(data);
        order.pageNum = pages;
        order.orderStatus = "8";
        return order;
    }

    /** An order printed in full on the printer, waiting for payment or paid. */
    OrderStore.Order printedOrder(String fileName, int pages, boolean paid) {
        OrderStore.Order order = readyOrder(fileName, pages);
        // Marks the whole range 1..pages as printed on the seeded printer. printFee is 50 per
        // page, so 3 pages give 150.
        order.printer = printer;
        order.startPage = 1;
        order.endPage = pages;
        order.sheets = pages;
        order.successSheets = pages;
        order.printFee = 50L * pages;
        order.taskStatus = "6";
        // paid switches only the order and payment status pair; every other field is set the same
        // either way.
        order.orderStatus = paid ? "22" : "18";
        order.payStatus = paid ? "1" : "0";
        return order;
    }

    /** The printer saved by an earlier print, as the order screen reads it. */
    void savePrinter(OrderStore.Printer p) {
        SharedPreferencesUtil.setStringValue(app(), Constant.spJalroDexXmlName, Constant.spPrinterName, p.name);
        SharedPreferencesUtil.setStringValue(app(), Constant.spJalroDexXmlName, Constant.spPrintCode, p.code);
        SharedPreferencesUtil.setStringValue(app(), Constant.spJalroDexXmlName, Constant.spPrinterDevsn, p.devSn);
        SharedPreferencesUtil.setStringValue(app(), Constant.spJalroDexXmlName, Constant.spStationName, p.station.name);
        SharedPreferencesUtil.setStringValue(app(), Constant.spJalroDexXmlName, Constant.spStationId, p.station.id);
    }

    /** The main screen on that tab. */
    static JalroDexActivity main(int tab) {
        // The index is a static field set before the activity is built, so the screen comes up on
        // that tab. seed() sets it back to 0.
        JalroDexFragment.index = tab;
        return open(JalroDexActivity.class, new Intent(app(), JalroDexActivity.class));
    }

    /** Taps the row of the order with that file name in the print tab's list, and returns the screen it opens. */
    static <T extends Activity> T openOrder(String fileName) {
        // Tab 1 holds the print list. Each poll lays the list out again and looks for the row
        // whose name matches, returning that row's R.id.content child, which is then clicked.
        JalroDexActivity main = main(1);
        RecyclerView list = main.findViewById(R.id.order_recyclerView);
        View content = waitValue(() -> {
            layOut(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_print_name);
                if (name != null && name.getText().toString().equals(fileName)) return list.getChildAt(i).findViewById(R.id.content);
            }
            return null;
        });
        content.performClick();
        // The tap may start a confirm or a task screen depending on the order's state, which is
        // why the return type is generic.
        return next(main);
    }

    /** The view of the page started over the main screen's tabs (StartBrotherEvent), by its class. */
    static View page(JalroDexActivity main, Class<?> type) {
        return waitValue(() -> {
            // Pages are looked up by a tag equal to the fragment class's full name. A missing
            // fragment, or one without a view yet, gives null and keeps the wait going.
            android.support.v4.app.Fragment page = main.getSupportFragmentManager().findFragmentByTag(type.getName());
            return page == null ? null : page.getView();
        });
    }

    /** Waits until the activity starts another one, and brings that one up as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        // peekNextStartedActivity waits without consuming. getNextStartedActivity then removes the
        // intent, so a second next() on the same activity waits for a later start.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class comes from the intent's component, so the test gets whichever activity the
            // app chose. The cast to T is unchecked and only fails where the caller assigns the
            // result to a different type.
            return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static String started(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Consumes the started intent without bringing that screen up, and returns its short class
        // name, such as ".module.mine.PayCheckActivity". Used for screens a test only needs to see
        // started.
        return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName();
    }

    static String text(Activity a, int id) {
        return textOf(a.findViewById(id));
    }

    static String textOf(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Waits until the text shown in that view satisfies the wish, and returns it. */
    static String await(View v, java.util.function.Predicate<String> wish) {
        // waitFor re-reads the view's text on every poll, and the text is read once more after the
        // wait for the returned value.
        waitFor(() -> wish.test(textOf(v)));
        return textOf(v);
    }

    static void click(Activity a, int id) {
        // settleAnswers() after the click lets the requests it started be answered, so the next
        // line sees their result.
        a.findViewById(id).performClick();
        settleAnswers();
    }

    /** Waits until the text shown in that view satisfies the wish, and returns it. */
    static String await(Activity a, int id, java.util.function.Predicate<String> wish) {
        waitFor(() -> wish.test(text(a, id)));
        return text(a, id);
    }

    /** Lays the list out as the screen would. */
    static void layOut(View list) {
        // Measures the view 1080 wide and at most 5000 tall and lays it out in that box, so a
        // RecyclerView binds as many rows as fit. Without a layout pass its rows may never become
        // child views in the test.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 5000);
    }

    /** The view of that id (0: the row itself) in the list's row at that adapter position, once shown. */
    static View row(RecyclerView list, int position, int id) {
        return waitValue(() -> {
            layOut(list);
            // A missing layout manager, or a position not yet bound, gives null and keeps polling.
            // id 0 returns the row itself; any other id returns the row's child with that id,
            // which must exist to end the wait.
            View row = list.getLayoutManager() == null ? null : list.getLayoutManager().findViewByPosition(position);
            return row == null || id == 0 ? row : row.findViewById(id);
        });
    }

    /** Taps the first platform on the share page shown over the activity. */
    static void shareOnFirstPlatform(Activity a) {
        // The platforms are taken to be the first GridView anywhere in the window's view tree.
        GridView platforms = waitValue(() -> find((ViewGroup) a.getWindow().getDecorView(), GridView.class));
        // A fresh view is built by the adapter for position 0 and clicked directly, without the
        // grid laying it out.
        platforms.getAdapter().getView(0, null, platforms).performClick();
        settleAnswers();
    }

    /** The first view of that type under the group. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Searches depth-first: a child is checked before its own children, and those before
            // later siblings, so the first match in tree order wins. Returns null when nothing
            // matches, which keeps waitValue polling.
            View found = type.isInstance(child) ? child : child instanceof ViewGroup ? find((ViewGroup) child, type) : null;
            if (found != null) return (T) found;
        }
        return null;
    }

    /** The toast shown since the last call (after waiting for one). */
    static String toast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        // Resetting clears the recorded toasts, so the next call waits for a newer toast instead
        // of returning this text again.
        ShadowToast.reset();
        return text;
    }

    /** The alert dialog shown last (after waiting for one). */
    static AlertDialog alert() {
        // Only a showing AlertDialog counts, so an earlier alert that was already dismissed is not
        // taken for the new one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses "确定" on the alert shown. */
    static void pressOk() {
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settleAnswers();
    }

    /** A view of the dialog shown last. */
    static View inDialog(int id) {
        // Waits until the latest dialog contains that view; a dialog that is shown but lacks the
        // id keeps the wait going.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Waits until the value can be had, and returns it. */
    @SuppressWarnings("unchecked")
    static <T> T waitValue(Supplier<T> value) {
        // A one-slot array holds the value because the lambda cannot assign a local variable. The
        // supplier is asked again on each poll and null means "not yet", so a supplier can never
        // give null as a real answer.
        Object[] got = new Object[1];
        waitFor(() -> (got[0] = value.get()) != null);
        return (T) got[0];
    }
}
