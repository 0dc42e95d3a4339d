/*
 * Shared fixture for the library tests. Before each test it resets the static fields the app keeps
 * between tests and signs in a fresh user on the test server. The helpers then open the library
 * home over the main screen's tabs, follow started activities, work the drop-down tab bars, lists
 * and pickers, and read back the requests the app sent. Each helper that taps something ends with
 * settle, so callers can assert on the server's answers right away.
 */
package com.tormefen.xmprint.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.tormefen.xmprint.AppTestBase;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.find.FindFragment;
import com.tormefen.xmprint.module.home.NewHomePageFragment;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;

import cn.sharesdk.framework.Platform;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import printserver.DocStore;
import printserver.PrintServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The library tests: a signed-in user, the library home as the program opens it, and ways to use its lists and menus. */
public abstract class LibraryTestBase extends AppTestBase {
    /**
     * The user every test acts as; its token is the one the app sends.
     */
    PrintServer.User me;
    JalroDexActivity main;
    ActivityController<JalroDexActivity> mainScreen;

    @Before
    public void signIn() throws Exception {
        // These are static fields, which keep their values from one test to the next, so each one
        // is reset here.
        JalroDexFragment.index = 0;
        Constant.from = 0;
        Constant.isPaySuccess = "";
        Platform.setShareCompletes(false);
        // A new server id for each test keeps the users of different tests apart.
        me = signedInUser("1390000" + server.newId());
    }

    @After
    public void noShareCompletes() {
        // Turned off after each test too, so a test that makes shares complete does not affect the
        // next one.
        Platform.setShareCompletes(false);
    }

    /** Idles the main looper until the server has had no new request for a while. */
    static void settle() {
        // seen[0] is the last request count and seen[1] is the time it last changed; starting at
        // -1 makes the first check record the current count. An array is used because the lambda
        // has to change them.
        long[] seen = {-1, 0};
        waitFor(() -> {
            int n = server.requests.size();
            if (n != seen[0]) {
                seen[0] = n;
                seen[1] = System.currentTimeMillis();
            }
            // For example, if the count stays at 5 from 1000 ms to 1301 ms, the check passes.
            return System.currentTimeMillis() - seen[1] > 300;
        });
    }

    /** The main screen, tab 0, and its 资料打印 button: the library home over the tabs, with its channel grid. */
    ViewGroup openLibraryHome() {
        // setup takes the activity through create, start and resume.
        mainScreen = Robolectric.buildActivity(JalroDexActivity.class).setup();
        main = mainScreen.get();
        settle();
        // The library button opens the library home over the tabs.
        main.findViewById(R.id.iv_document).performClick();
        settle();
        ViewGroup grid = (ViewGroup) page(NewHomePageFragment.class).findViewById(R.id.ll_controller);
        // The home is expected to have three channels.
        assertEquals(3, grid.getChildCount());
        return grid;
    }

    /** The view of the page of that class started over the tabs. */
    View page(Class<? extends Fragment> type) {
        // Pages are found by their class name as the tag; a page that is not there ends in a
        // NullPointerException.
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(type.getName());
        return fragment.getView();
    }

    /** The activity the screen started last, opened as Android would open it. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the started intent off the queue, checks its class and builds the activity from
        // that same intent, so its extras reach the screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        settle();
        return activity;
    }

    /** Opens drop-down tab i of a tab bar and returns the list in it (list id). */
    static ListView dropDown(ViewGroup tabs, int i, int listId) {
        // Tab i of a tab bar is its child at index 2*i; title reads the same child.
        tabs.getChildAt(2 * i).performClick();
        settleAnswers();
        return (ListView) popup().findViewById(listId);
    }

    /** What the drop-down shown last holds. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps row i of a drop-down list. */
    static void tapRow(ListView list, int i) {
        // Builds a new row view from the adapter and clicks it, so it relies on the row's own
        // click listener rather than the list's item click.
        list.getAdapter().getView(i, null, list).performClick();
        settle();
    }

    static String title(ViewGroup tabs, int i) {
        return ((TextView) tabs.getChildAt(2 * i)).getText().toString();
    }

    /** Documents in a document list with that many header rows (then comes the empty-state row, and at the end a footer). */
    static int docCount(RecyclerView list, int headers) {
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) list.getAdapter();
        // The count leaves out the header rows, the footer if there is one, and the one
        // empty-state row. For example, 13 items with one header and a footer give 13 - 1 - 1 - 1
        // = 10.
        return adapter.getItemCount() - headers - (adapter.getFooterView() != null ? 1 : 0) - 1;
    }

    /** Row at adapter position i of a list, scrolled into view. */
    static View row(RecyclerView list, int i) {
        // Scrolls first and then waits until the row has been laid out and has a holder.
        list.scrollToPosition(i);
        waitFor(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Scrolls to the end of a list until it asks for its next page. */
    static void scrollToEnd(RecyclerView list) {
        // Keeps scrolling to the last row and advancing the main looper by 20 ms until a new
        // request arrives, then waits for its answer.
        int before = server.requests.size();
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return server.requests.size() > before;
        });
        settle();
    }

    static String sent(String path, String field) {
        // Reads a field of the last request sent to that path.
        return server.last(path).str(field);
    }

    /**
     * Set by openFeed.
     */
    View feed;
    RecyclerView list;

    /** The library home's first channel picture: the feed. */
    void openFeed() {
        ((ViewGroup) openLibraryHome().getChildAt(0)).getChildAt(0).performClick();
        settle();
        feed = page(FindFragment.class);
        list = (RecyclerView) feed.findViewById(R.id.rv_lib_home1);
    }

    /**
     * The tag code of the last keyword search.
     */
    String tagCode() {
        return sent("/doc/getDocByWhere/", "tagCode");
    }

    static void tapItem(ListView listView, int i) {
        // Unlike tapRow, this goes through the list's item click listener, with the position also
        // used as the id.
        listView.performItemClick(listView.getAdapter().getView(i, null, listView), i, i);
        settle();
    }

    /** Opens group g of a picker and taps its child c. */
    static void pick(ExpandableListView picker, int g, int c) {
        // Clicks group g by its flat position, which equals g only while no earlier group is
        // expanded. Then builds child c's view from the adapter and taps its row.
        picker.performItemClick(null, g, g);
        picker.getExpandableListAdapter().getChildView(g, c, false, null, picker)
                .findViewById(R.id.rl_parent_applymajor_child).performClick();
        settle();
    }

    static void search(EditText box, String keyword) {
        box.setText(keyword);
        // Fires the search action the box's editor listener handles.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    static DocStore.Doc doc(String name) {
        // Fails with the name when no document in the store has it.
        for (DocStore.Doc doc : DocStore.of(server).all()) if (doc.name.equals(name)) return doc;
        throw new AssertionError(name);
    }

    static PrintServer.User user(String name) {
        // Fails with the name when no server user has it.
        for (PrintServer.User u : server.usersById.values()) if (u.userName.equals(name)) return u;
        throw new AssertionError(name);
    }
}
