/*
 * Base for account tests: each test starts from the main activity, whose Mine tab leads to login.
 * Before each test it clears the token, the static tab index, pending path, file list, WeChat
 * state, queued started intents and toasts; afterwards it puts back the WeChat state, the tab and
 * the server address. Its helpers follow started activities, find fragments by class name, type
 * and click with a settle after each click, and check requests sent since a mark. sendCode runs
 * the whole image-code then SMS-code step.
 */
package com.tormefen.xmprint.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.xmprint.AppTestBase;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.login.LoginActivity;
import com.tormefen.xmprint.module.login.LoginFragment;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmservice.domain.RequestURL;
import com.tormefen.xmservice.utils.TokenUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import printserver.AccountApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs start where the program opens them: the main screen, whose Mine tab opens the login screen. */
public abstract class AccountTestBase extends AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can send new intents to the same main activity after it first opened.
     */
    protected ActivityController<JalroDexActivity> main;

    @Before
    public void resetApp() {
        TokenUtil.clearToken(app);
        JalroDexFragment.index = 0;
        Constant.path = "";
        JalroDexAppiction.fileList = null;
        WXAPIFactory.setInstalledApp(false, false);
        Platform.setSignedInUser(null, null, null, null, null);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        ShadowToast.reset();
    }

    /** Leaves no WeChat app, tab or server choice behind for the tests that follow. */
    @After
    public void leaveAppAsFound() {
        WXAPIFactory.setInstalledApp(false, false);
        Platform.setSignedInUser(null, null, null, null, null);
        JalroDexFragment.index = 0;
        // Tests may point the app at another address, so it is put back to this server's.
        RequestURL.baseURL = server.baseUrl();
    }

    /** Opens the main screen and taps its Mine tab, which needs a login; the image code is loaded. */
    protected LoginActivity openLogin() {
        main = Robolectric.buildActivity(JalroDexActivity.class).setup();
        return loginFromMain();
    }

    /** Taps the Mine tab of the open main screen, which needs a login. */
    protected LoginActivity loginFromMain() {
        // Settling first lets the main screen finish its loading before the tab is clicked.
        settleAnswers();
        main.get().findViewById(R.id.tab_mine).performClick();
        LoginActivity login = follow(LoginActivity.class);
        View page = page(login, LoginFragment.class);
        // sendCode types the image code shown on the page, so the image must have arrived first.
        waitFor(() -> ((ImageView) page.findViewById(R.id.checkView)).getDrawable() != null);
        return login;
    }

    /** Builds the activity the app started last, which must be of that class. */
    protected <T extends Activity> T follow(Class<T> cls) {
        settleAnswers();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", next);
        // Compared by fully qualified name; a different class fails before the activity is built.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The class of the activity the app started last. */
    protected String started() {
        settleAnswers();
        // Reading the intent consumes it; null means nothing was started since the last read.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    protected static View page(FragmentActivity activity, Class<? extends Fragment> cls) {
        settleAnswers();
        // Fragments are looked up by a tag equal to their class name; a missing fragment throws a
        // NullPointerException here.
        return activity.getSupportFragmentManager().findFragmentByTag(cls.getName()).getView();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        settleAnswers();
    }

    /** Whether the server received a request on the path since the first mark requests. */
    protected static boolean sentSince(int mark, String path) {
        // The server's threads append to this list, so it is read under its own lock.
        synchronized (server.requests) {
            // mark is a size taken earlier: with mark 5 and seven requests, only the last two are
            // searched.
            return server.requests.subList(mark, server.requests.size()).stream().anyMatch(r -> r.path.equals(path));
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types the number and the shown image code and taps "send code"; returns the SMS the phone receives. */
    protected static String sendCode(View page, String mobile) {
        settleAnswers(); // the page's own image code has come
        type(page, R.id.edit_username, mobile);
        type(page, R.id.imageCode, AccountApi.shownImageCode());
        click(page, R.id.btn_send_code);
        // Waits for the SMS code to be recorded for this number.
        waitFor(() -> AccountApi.smsCode(mobile) != null);
        settleAnswers();
        return AccountApi.smsCode(mobile);
    }
}
