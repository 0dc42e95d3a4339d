/*
 * Tests XMService against the local test server. Before each test, the base URL is pointed at the
 * server and any stored token is cleared on a bare activity. One test stores a user's token and
 * checks that getUserInfo sends it with the apptype and versioncode headers, and that the reply is
 * parsed into UserInfo. One removes the active network and expects onError with a null call and
 * exception, plus a toast. One calls with no token and expects the login screen to start with no
 * request sent.
 */
package com.tormefen.xmservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tormefen.xmprint.AppTestBase;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.RequestURL;
import com.tormefen.xmservice.domain.responsebean.UserInfo;
import com.tormefen.xmservice.utils.TokenUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import printserver.PrintServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class XMServiceTest extends AppTestBase {
    /**
     * A plain activity, used as the context for token storage and callbacks and as the place to
     * look for started screens.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // This must be set before any XMService call so that requests reach the test server.
        RequestURL.baseURL = server.baseUrl();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With the token cleared here, the no-token test does not depend on which test ran before
        // it.
        TokenUtil.clearToken(activity);
    }

    @Test
    public void requestCarriesStoredTokenAndHeadersAndReplyIsParsed() {
        PrintServer.User user = server.newUser();
        // The name is set on the server's user before the request, so the parsed reply must carry
        // it back.
        user.userName = "小王";
        TokenUtil.storeToken(activity, user.token);
        AtomicReference<UserInfo> reply = new AtomicReference<>();
        XMService.getInstance().execObtainUserInfo(new CommonCallback<UserInfo>(activity, new Config(activity)) {
            @Override
            public void onError(Call call, Exception e, int id) {
                throw new AssertionError(e);
            }

            @Override
            public void onResponse(UserInfo response, int id) {
                reply.set(response);
            }
        });
        // The reply is delivered asynchronously, so the test waits until the callback has stored
        // it before reading the request.
        waitFor(() -> reply.get() != null);
        PrintServer.Req req = server.last("/user/getUserInfo/");
        assertEquals(user.token, req.str("token"));
        assertEquals("xmAndroid", req.headers.get("apptype"));
        assertEquals("1.0.0", req.headers.get("versioncode"));
        assertEquals("1", reply.get().respCode);
        assertEquals("小王", reply.get().userBean.userName);
        assertEquals(user.userId, reply.get().userBean.id);
    }

    @Test
    public void noNetworkGivesErrorWithNullsAndToast() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the connectivity check sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // An array, so the anonymous callback can record into a local the test reads afterwards.
        Object[] error = new Object[3];
        XMService.getInstance().execObtainUserInfo(new CommonCallback<UserInfo>(activity) {
            @Override
            public void onError(Call call, Exception e, int id) {
                error[0] = "called";
                error[1] = call;
                error[2] = e;
            }

            @Override
            public void onResponse(UserInfo response, int id) {
                throw new AssertionError("no reply expected");
            }
        });
        // These checks run straight after the call without waiting, so the error must be reported
        // synchronously inside execObtainUserInfo.
        assertEquals("called", error[0]);
        assertNull(error[1]);
        assertNull(error[2]);
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void needLoginWithoutTokenOpensLoginInsteadOfSending() {
        // The request count before the call; it must stay the same, showing nothing was sent.
        int before = server.requests.size();
        XMService.getInstance().execObtainUserInfo(new CommonCallback<UserInfo>(activity, new Config(activity)) {
            @Override
            public void onError(Call call, Exception e, int id) {
                throw new AssertionError(e);
            }

            @Override
            public void onResponse(UserInfo response, int id) {
                throw new AssertionError("no reply expected");
            }
        });
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tormefen.xmprint.module.login.LoginActivity", started.getComponent().getClassName());
        assertEquals(before, server.requests.size());
    }
}
