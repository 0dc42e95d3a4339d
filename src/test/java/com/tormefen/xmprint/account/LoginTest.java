/*
 * Login tests for the login screen's SMS and WeChat paths, each run against the test server. An
 * SMS login registers an unknown number and signs in a known one. WeChat needs the app installed,
 * binds a phone number for a new union id and signs in directly afterwards. Further tests check
 * local and server refusals, closing the screen, and switching the server address. Each test
 * checks what the server stored against the token the app kept.
 */
package com.tormefen.xmprint.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.utils.SharedPreferencesUtil;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.ChooseNetWork;
import com.tormefen.xmprint.module.login.BindingMoblieFRagment;
import com.tormefen.xmprint.module.login.LoginActivity;
import com.tormefen.xmprint.module.login.LoginFragment;
import com.tormefen.xmprint.module.login.RegisterNameActivity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmservice.domain.RequestURL;
import com.tormefen.xmservice.utils.TokenUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.sharesdk.framework.Platform;
import printserver.AccountApi;
import printserver.PrintServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in. */
public class LoginTest extends AccountTestBase {

    /**
     * One number is used twice: the first login registers it, the second signs in as the same
     * user.
     */
    @Test
    public void smsLoginRegistersNewNumberAndSignsInKnownOne() {
        LoginActivity login = openLogin();
        View page = page(login, LoginFragment.class);
        String sms = sendCode(page, "13800000001");
        Button send = page.findViewById(R.id.btn_send_code);
        // Right after sending, the button shows a countdown and is disabled.
        assertEquals("59s", send.getText().toString());
        assertFalse(send.isEnabled());
        // Sixty seconds of looper time end the countdown and enable the button again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(send.isEnabled());
        waitFor(() -> server.last("/user/checkBindingMobile") != null);

        // On this page the SMS code goes into the edit_password field.
        type(page, R.id.edit_password, sms);
        assertTrue(page.findViewById(R.id.btn_login).isClickable());
        click(page, R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals("登录成功", toast());
        // A newly registered number is sent to RegisterNameActivity rather than to the main
        // screen.
        assertEquals(RegisterNameActivity.class.getName(), started());
        // The server's user is found by the token the app stored, which ties the stored token and
        // user id to the number just registered.
        PrintServer.User user = server.usersByToken.get(TokenUtil.obtainToken(app));
        assertEquals("13800000001", user.mobile);
        assertEquals(user.userId, SharedPreferencesUtil.getStringValue(app, Constant.spJalroDexXmlName, Constant.spUserId));

        // Clearing the token makes the next Mine tap ask for a login again.
        TokenUtil.clearToken(app);
        LoginActivity again = openLogin();
        View page2 = page(again, LoginFragment.class);
        type(page2, R.id.edit_password, sendCode(page2, "13800000001"));
        click(page2, R.id.btn_login);
        waitFor(again::isFinishing);
        // A known number goes straight to the main screen and gets back the same token.
        assertEquals(JalroDexActivity.class.getName(), started());
        assertEquals(user.token, TokenUtil.obtainToken(app));
    }

    /**
     * Each kind of bad input is refused with its own toast, and the app keeps no token at the end.
     */
    @Test
    public void smsLoginRefusesBadInput() {
        LoginActivity login = openLogin();
        View page = page(login, LoginFragment.class);
        // With no number typed, the send button is refused at once with a toast.
        click(page, R.id.btn_send_code);
        assertEquals("请输入手机号", toast());

        type(page, R.id.edit_username, "13800000002");
        type(page, R.id.imageCode, "x");
        click(page, R.id.btn_send_code);
        // A wrong image code is refused; the button stays enabled and no SMS code is issued.
        waitFor(() -> "图形验证码错误".equals(toast()));
        assertTrue(page.findViewById(R.id.btn_send_code).isEnabled());
        assertNull(AccountApi.smsCode("13800000002"));

        type(page, R.id.edit_password, "123456");
        // A 10-digit number leaves the login button unclickable.
        type(page, R.id.edit_username, "1380000000");
        assertFalse(page.findViewById(R.id.btn_login).isClickable());
        // An 11-digit number starting with 2 is refused locally; the mark proves no login request
        // reached the server.
        type(page, R.id.edit_username, "23800000000");
        int mark = server.requests.size();
        click(page, R.id.btn_login);
        assertEquals("用户名或验证码错误", toast());
        assertFalse(sentSince(mark, "/user/v163/login"));

        // A valid number with a code never sent reaches the server, which refuses it; the screen
        // stays open and the token stays empty.
        type(page, R.id.edit_username, "13800000002");
        click(page, R.id.btn_login);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertEquals("", TokenUtil.obtainToken(app));
    }

    @Test
    public void weChatLoginNeedsTheAppThenBindsAPhoneThenSignsIn() {
        // Without WeChat installed the tap gives a toast and sends no isRegister request.
        int mark = server.requests.size();
        click(page(openLogin(), LoginFragment.class), R.id.iv_wxlogin);
        assertEquals("请安装最新版微信", toast());
        assertFalse(sentSince(mark, "/user/v3/isRegister/"));

        WXAPIFactory.setInstalledApp(true, false);
        // Sets the WeChat user the login platform reports, with openid, nickname, icon URL, gender
        // and union id.
        Platform.setSignedInUser("openid-1", "微信昵称", "http://icon/1.png", "m", "union-1");
        LoginActivity login = openLogin();
        click(page(login, LoginFragment.class), R.id.iv_wxlogin);
        // An unknown union id leads to the binding page, and no token is stored yet.
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag(BindingMoblieFRagment.class.getName()) != null);
        View bind = page(login, BindingMoblieFRagment.class);
        assertEquals("", TokenUtil.obtainToken(app));

        type(bind, R.id.edit_password, sendCode(bind, "13800000003"));
        click(bind, R.id.btn_login);
        waitFor(login::isFinishing);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterNameActivity.class.getName(), next.getComponent().getClassName());
        // The WeChat nickname goes along to the name screen as the userName extra.
        assertEquals("微信昵称", next.getStringExtra("userName"));
        PrintServer.User user = server.usersByToken.get(TokenUtil.obtainToken(app));
        assertEquals("13800000003", user.mobile);
        assertEquals("union-1", user.wxUnionId);
        // The server gets the nickname by a later request, so the test waits for it; the reported
        // gender "m" is stored as "1".
        waitFor(() -> "微信昵称".equals(user.userName));
        assertEquals("1", user.gender);

        TokenUtil.clearToken(app);
        LoginActivity again = openLogin();
        // Once the union id is bound, a second WeChat login signs straight in with the same token.
        click(page(again, LoginFragment.class), R.id.iv_wxlogin);
        waitFor(again::isFinishing);
        assertTrue(ShadowToast.showedToast("微信登录成功"));
        assertEquals(JalroDexActivity.class.getName(), started());
        assertEquals(user.token, TokenUtil.obtainToken(app));
    }

    @Test
    public void bindingRefusesANumberOfAnotherWeChatAndAWrongCode() {
        // A user who already has this number bound to a different union id.
        PrintServer.User other = server.newUser();
        other.mobile = "13800000004";
        other.wxUnionId = "union-other";
        WXAPIFactory.setInstalledApp(true, false);
        Platform.setSignedInUser("openid-2", "新用户", "", "f", "union-2");
        LoginActivity login = openLogin();
        click(page(login, LoginFragment.class), R.id.iv_wxlogin);
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag(BindingMoblieFRagment.class.getName()) != null);
        View bind = page(login, BindingMoblieFRagment.class);

        type(bind, R.id.edit_username, "13800000004");
        // Settling after typing the number lets the image code that appears in the meantime be
        // read correctly.
        settleAnswers();
        type(bind, R.id.imageCode, AccountApi.shownImageCode());
        click(bind, R.id.btn_send_code);
        // A number bound to another WeChat gets no SMS code.
        waitFor(() -> "该手机号已绑定其他微信".equals(toast()));
        assertNull(AccountApi.smsCode("13800000004"));

        sendCode(bind, "13800000005");
        // A fresh number with a wrong code is refused, and the screen stays open with no token.
        type(bind, R.id.edit_password, "000000");
        click(bind, R.id.btn_login);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertEquals("", TokenUtil.obtainToken(app));
    }

    @Test
    public void closingLoginReturnsToHomeTabAndDropsPendingFile() {
        LoginActivity login = openLogin();
        // A pending file path is set, as when a file is waiting to be printed.
        Constant.path = "/sdcard/doc.pdf";
        // Closing the login screen clears the path and returns to the main screen.
        click(page(login, LoginFragment.class), R.id.iv_close);
        assertTrue(login.isFinishing());
        assertEquals("", Constant.path);
        assertEquals(JalroDexActivity.class.getName(), started());
        // Handing the main activity a new intent shows the home tab is selected and the tab index
        // is 0 again.
        main.newIntent(new Intent(app, JalroDexActivity.class));
        settleAnswers();
        assertTrue(main.get().findViewById(R.id.tab_home).isSelected());
        assertEquals(0, JalroDexFragment.index);
    }

    @Test
    public void chooseNetWorkPointsTheAppAtTheTypedServer() {
        View page = page(openLogin(), LoginFragment.class);
        click(page, R.id.choose);
        ChooseNetWork choose = follow(ChooseNetWork.class);
        EditText address = choose.findViewById(R.id.edit_base_url);
        assertEquals(server.baseUrl(), address.getText().toString());
        // An empty address is refused and the screen stays open.
        address.setText("");
        choose.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入服务器地址", toast());
        assertFalse(choose.isFinishing());

        // The same server under another host name, so the Host header shows which address was
        // used.
        String other = server.baseUrl().replace("127.0.0.1", "localhost");
        address.setText(other);
        choose.findViewById(R.id.btn_save).performClick();
        assertTrue(choose.isFinishing());
        assertEquals(other, app.getSharedPreferences(JalroDexAppiction.SERVER_PREFS, Context.MODE_PRIVATE)
                .getString(JalroDexAppiction.SERVER_KEY, ""));
        // baseURL is reset first, so the check that follows shows applyServerAddress reads the
        // saved address.
        RequestURL.baseURL = server.baseUrl();
        ((JalroDexAppiction) app).applyServerAddress();
        assertEquals(other, RequestURL.baseURL);

        int before = server.requests.size();
        // Tapping the image code asks for a new one, so a request goes out to the address now in
        // use.
        click(page, R.id.checkView);
        waitFor(() -> server.requests.size() > before);
        assertTrue(server.last("/mobileMsg/v3/getMsgCode").headers.get("host").startsWith("localhost:"));
    }
}
