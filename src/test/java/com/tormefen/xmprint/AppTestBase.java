package com.tormefen.xmprint;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tormefen.xmservice.utils.TokenUtil;

import java.util.function.BooleanSupplier;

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
        server = PrintServer.start(0);
        System.setProperty("xmprint.server", server.baseUrl());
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
        TokenUtil.storeToken(RuntimeEnvironment.getApplication(), user.token);
        return user;
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
