/*
 * Base for Robolectric tests that drive the app against a local test server. The server starts
 * once per class, and its address goes into a system property before any test builds the app.
 * Before each test the default EventBus is dropped; after each test the app's HTTP calls are
 * cancelled and whatever they post is drained. waitFor and settleAnswers are how tests wait for
 * work finished on other threads, by running the main looper until a condition holds.
 */
package com.tormefen.xmprint;

import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tormefen.simplenetframe.SimpleHttpUtils;
import org.greenrobot.eventbus.EventBus;
import com.tormefen.xmservice.utils.TokenUtil;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import printserver.PrintServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in on 127.0.0.1 and points the app at it through the system property
 * that the app reads where it starts; waits for answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static PrintServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port; baseUrl carries the chosen one.
        server = PrintServer.start(0);
        System.setProperty("xmprint.server", server.baseUrl());
    }

    /** Subscribers of the screens of earlier tests are gone with them. */
    @Before
    public void newEventBus() throws Exception {
        // Clearing EventBus's static defaultInstance by reflection makes the next getDefault build
        // a fresh bus with no subscribers.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Answers still on their way when a test ends would reach the screens of the next test (the main
     * looper is shared): they are cancelled, and what they post is run and dropped here.
     */
    @After
    public void dropAnswersInFlight() throws Exception {
        // Cancelling first means no new answers arrive while the looper is drained; settleAnswers
        // then runs the callbacks already posted.
        dispatcher().cancelAll();
        try {
            settleAnswers();
        } catch (RuntimeException | AssertionError ignored) {
            // a callback of a screen that the test has left
        }
    }

    private static Dispatcher dispatcher() {
        try {
            // The static client field of SimpleHttpUtils is read by reflection; if it cannot be
            // read the test setup cannot go on, so the failure is rethrown unchecked.
            Field field = SimpleHttpUtils.class.getDeclaredField("client");
            field.setAccessible(true);
            return ((OkHttpClient) field.get(null)).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until no request of the app is on its way and its answers have been handled. */
    protected static void settleAnswers() {
        // Only running calls are counted, and waitFor's last idle runs the callbacks posted by
        // calls that just finished.
        waitFor(() -> dispatcher().runningCallsCount() == 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * A user known to the server whose token the app has stored, as after a login (the login itself
     * is tested by the account tests).
     */
    protected static PrintServer.User signedInUser(String mobile) {
        PrintServer.User user = server.newUser();
        user.mobile = mobile;
        // Storing the token in the application's storage stands in for the login step, so the
        // screens built afterwards act as signed in.
        TokenUtil.storeToken(RuntimeEnvironment.getApplication(), user.token);
        return user;
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // The limit is ten seconds of wall-clock time; reaching it fails the test instead of
        // hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Idling the main looper on each pass runs the callbacks posted by the HTTP threads,
            // which may be what makes the condition true.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One last idle runs anything posted in the same moment the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
