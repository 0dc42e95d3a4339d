/*
 * Sends JPush-style broadcasts to the app and checks how its receiver reacts. A received
 * notification posts a PushEvent on EventBus and reloads the order list. An opened notification
 * routes by its JSON "type" to a screen and sets the main screen's tab index. Order reloads are
 * counted from the fake server's request log, not from the UI.
 */
package com.tormefen.xmprint.account;

import android.content.Intent;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.event.PushEvent;
import com.tormefen.xmprint.module.find.TopUserActivity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmprint.module.mine.CardCouponsActivity;
import com.tormefen.xmprint.module.mine.MyIncomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push notifications: JPush delivers its broadcasts to the receiver the manifest declares. */
public class PushTest extends AccountTestBase {

    public static class Events {
        final List<PushEvent> got = new ArrayList<>();

        @Subscribe
        public void on(PushEvent event) {
            got.add(event);
        }
    }

    private void push(String action, String extra) {
        // Restricting category and package to this app makes only its own receiver get the
        // broadcast. The JSON payload goes in JPushInterface.EXTRA_EXTRA.
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        settleAnswers();
    }

    private int orderListLoads() {
        // Server threads append to requests while the test reads it, so the count runs under the
        // list's lock to avoid a ConcurrentModificationException.
        synchronized (server.requests) {
            return (int) server.requests.stream().filter(r -> r.path.equals("/v2/order/getOrderList")).count();
        }
    }

    @Test
    public void receivedPushRefreshesOrdersAndOpenedOneShowsItsScreen() {
        signedInUser("13800000051");
        // Index 1 makes the main screen open on the tab that loads the order list, which gives a
        // baseline load to wait for.
        JalroDexFragment.index = 1;
        main = Robolectric.buildActivity(JalroDexActivity.class).setup();
        waitFor(() -> orderListLoads() > 0);
        // Baseline count, so the push's reload shows up as a strict increase.
        int loads = orderListLoads();
        Events events = new Events();
        EventBus.getDefault().register(events);
        // Unregistering in finally keeps a failed assertion from leaving this subscriber on the
        // shared default bus for later tests.
        try {
            // Here type is a JSON number. The opened payloads below send it as a string, and both
            // forms are handled.
            push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":2,\"orderNo\":\"A1\",\"orderStatus\":\"5\",\"totalPage\":\"3\"}");
            waitFor(() -> orderListLoads() > loads);
            assertEquals(1, events.got.size());
            assertEquals(2, events.got.get(0).getType());
            assertEquals("A1", events.got.get(0).getOrderNo());
            assertEquals("3", events.got.get(0).getTotalPage());
        } finally {
            EventBus.getDefault().unregister(events);
        }

        // Index is set to 3 first, so that selecting the home tab for type 15 is a visible change
        // rather than the default.
        JalroDexFragment.index = 3;
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"15\"}");
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(JalroDexActivity.class.getName(), home.getComponent().getClassName());
        // The receiver starts the activity from a non-activity context, which Android allows only
        // with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Delivers the intent to the running main activity, which re-reads the tab index from it.
        main.newIntent(home);
        settleAnswers();
        assertTrue(main.get().findViewById(R.id.tab_home).isSelected());

        String[][] routes = {{"1", JalroDexActivity.class.getName()}, {"12", MyIncomeActivity.class.getName()},
                {"13", TopUserActivity.class.getName()}, {"14", CardCouponsActivity.class.getName()}};
        for (String[] route : routes) {
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"" + route[0] + "\"}");
            assertEquals(route[1], started());
        }
        // Routing rewrites JalroDexFragment.index, and it ends at 1 after these routes.
        assertEquals(1, JalroDexFragment.index);
    }
}
