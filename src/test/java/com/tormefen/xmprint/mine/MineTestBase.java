/*
 * Base for the Mine tab tests. Before each test it signs in a user on the fake server, names that
 * user, and resets `JalroDexFragment`'s static tab index and push flags, so the main screen opens
 * on tab 3 and nothing carries over from earlier tests. Every activity opened through `open` is
 * recorded, so `closeScreens` can wait briefly and then destroy them newest first. The remaining
 * helpers wrap view access: `click` settles pending answers after each click, `page` and `dialog`
 * settle before looking up fragments, and `row` lays a `RecyclerView` out so that its row holders
 * exist.
 */
package com.tormefen.xmprint.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormefen.xmprint.AppTestBase;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import printserver.PrintServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Opens the main screen on tab 3 (mine) for a signed-in user and follows the screens it starts. */
abstract class MineTestBase extends AppTestBase {
    protected PrintServer.User user;
    protected JalroDexActivity main;
    /**
     * Controllers of every activity opened through `open`, in opening order, so they can be torn
     * down after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signIn() {
        user = signedInUser("13812345678");
        user.userName = "小明";
        // These are static, so they must be reset here. Otherwise a previous test's tab or push
        // state would carry into this one.
        JalroDexFragment.index = 3;
        JalroDexFragment.isOpenPush = false;
        JalroDexFragment.isPush = false;
    }

    /**
     * Lets the answers still on their way reach the screens that asked, then destroys the screens,
     * so that neither they nor their EventBus subscribers outlive the test.
     */
    @After
    public void closeScreens() {
        // Spends 300 ms letting in-flight answers be delivered before any screen is destroyed.
        long settled = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > settled);
        // Destroys newest first, so screens started by others go before the screens that started
        // them.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
    }

    /** The main screen as the program opens it, showing tab 3, once the profile has loaded. */
    protected JalroDexActivity openMine() {
        main = open(JalroDexActivity.class, null);
        // The ID label gets its prefix only once the profile has loaded, so callers can read the
        // summary right away.
        waitFor(() -> text(main, R.id.tv_userid).startsWith("ID："));
        return main;
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // Recorded before `setup`, so the screen is torn down after the test even if the test
        // fails later.
        opened.add(controller);
        return controller.setup().get();
    }

    /** Opens the screen that the given one started last, with the intent it was started with. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the started intent and fails if it targets another class, then opens that class
        // with the same extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** The page started over the tabs (StartBrotherEvent) or by another page, by its class. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T page(Class<T> type) {
        settleAnswers();
        // Pages are looked up with their class name as the tag. The result is null when no such
        // page is shown, which the messages test relies on.
        return (T) main.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /** The requests on the path that carried this test's user's token, oldest first. */
    protected List<PrintServer.Req> sent(String path) {
        List<PrintServer.Req> list = new ArrayList<>();
        // Iterates under the list's own lock, so a request recorded while the test is reading
        // cannot break the iteration.
        synchronized (server.requests) {
            for (PrintServer.Req req : server.requests) {
                // Identity comparison keeps only requests made with this test's user, excluding
                // other users created on the same server.
                if (req.path.equals(path) && req.user() == user) list.add(req);
            }
        }
        return list;
    }

    /** The view of a row of the list once it is there, after laying the list out as the screen would. */
    protected static View row(View root, int listId, int position) {
        RecyclerView list = (RecyclerView) root.findViewById(listId);
        // Waits until the adapter holds more than `position` items, so the requested row exists
        // before layout.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Measuring and laying out at 1080×4000 binds every row that fits, so the position must
        // fall within those 4000 px or the holder lookup returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The content of a dialog fragment shown with the tag. */
    protected static View dialog(FragmentManager manager, String tag) {
        settleAnswers();
        return ((DialogFragment) manager.findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /** The first view of the type in the tree. */
    protected static <T extends View> T find(View view, Class<T> type) {
        // Pre-order depth-first search. It returns the root itself if it matches, and null when no
        // view of the type is found.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Settles answers after every click, so screens, pages and toasts the click causes are in
        // place before the next step.
        settleAnswers();
    }

    protected static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String toast() {
        // The latest toast's text, even from an earlier step, so tests compare it right after the
        // action that should have shown it.
        return ShadowToast.getTextOfLatestToast();
    }
}
