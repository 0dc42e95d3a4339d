/*
 * Drives the login screen's register and forgot-password links through the phone form, the SMS
 * code page and the reset page against the in-memory PrintServer. Each sent code is read from
 * AccountApi.smsCode once the fake server has issued it. phoneForm and next are shared by all
 * three tests: phoneForm taps a link on the LoginFragment page and checks the RegisterFragment
 * title, and next types a mobile number and presses the register button. Results are checked
 * through toasts, the screen the app starts next, and the user records the server holds.
 */
package com.tormefen.xmprint.account;

import android.view.View;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.utils.MD5Util;
import com.tormefen.xmprint.module.login.ForgetPasswordFragment;
import com.tormefen.xmprint.module.login.InputVerificationCodeFragment;
import com.tormefen.xmprint.module.login.LoginActivity;
import com.tormefen.xmprint.module.login.LoginFragment;
import com.tormefen.xmprint.module.login.RegisterFragment;
import com.tormefen.xmprint.module.login.RegisterNameActivity;
import com.tormefen.xmservice.utils.TokenUtil;

import org.junit.Test;

import printserver.AccountApi;
import printserver.PrintServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Registering with a password and resetting a forgotten one. */
public class RegisterTest extends AccountTestBase {

    /** Opens the phone form from the login screen's link; returns its page. */
    private View phoneForm(LoginActivity login, int link, String title) {
        // Both links open RegisterFragment, so the title is what shows which flow was entered.
        click(page(login, LoginFragment.class), link);
        View form = page(login, RegisterFragment.class);
        assertEquals(title, ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        return form;
    }

    private static void next(View form, String mobile) {
        type(form, R.id.edit_telphone, mobile);
        // Asserting clickability first keeps a click on a disabled button from passing unnoticed.
        assertTrue(form.findViewById(R.id.btn_register).isClickable());
        click(form, R.id.btn_register);
    }

    @Test
    public void registerWithCodeAndPassword() {
        LoginActivity login = openLogin();
        next(phoneForm(login, R.id.btn_register, "注册"), "13800000011");
        // The code exists only after the app has asked the server for it, so the test waits before
        // reading it.
        waitFor(() -> AccountApi.smsCode("13800000011") != null);
        View code = page(login, InputVerificationCodeFragment.class);
        type(code, R.id.edit_input_code, AccountApi.smsCode("13800000011"));
        type(code, R.id.edit_password, "abc123");
        type(code, R.id.edit_sure_password, "abc123");
        assertTrue(code.findViewById(R.id.btn_next).isClickable());
        click(code, R.id.btn_next);
        waitFor(() -> "注册成功".equals(toast()));
        assertTrue(login.isFinishing());
        assertEquals(RegisterNameActivity.class.getName(), started());
        // The token the app stored after registering must map to the new server-side user, whose
        // password is kept as the MD5 of the typed one.
        PrintServer.User user = server.usersByToken.get(TokenUtil.obtainToken(app));
        assertEquals("13800000011", user.mobile);
        assertEquals(MD5Util.MD5("abc123"), user.password);
    }

    @Test
    public void registerRefusesBadPhoneKnownPhoneAndBadPasswords() {
        // A server user already owns this number, so the second attempt is turned away as a known
        // user.
        server.newUser().mobile = "13800000012";
        LoginActivity login = openLogin();
        View form = phoneForm(login, R.id.btn_register, "注册");
        // This number is refused on the client, so the toast is checked at once without waiting.
        next(form, "12345678901");
        assertEquals("手机号格式有误,请重新输入", toast());
        next(form, "13800000012");
        waitFor(() -> "用户已存在请登录".equals(toast()));

        next(form, "13800000013");
        waitFor(() -> AccountApi.smsCode("13800000013") != null);
        View code = page(login, InputVerificationCodeFragment.class);
        // Requests counted from here on are checked at the end to show the refused passwords never
        // reached /user/register/.
        int mark = server.requests.size();
        // Five characters keep the button disabled; six that differ between the two fields, or six
        // containing '#', get the same refusal toast.
        type(code, R.id.edit_password, "abc12");
        type(code, R.id.edit_sure_password, "abc12");
        assertFalse(code.findViewById(R.id.btn_next).isClickable());
        type(code, R.id.edit_password, "abc123");
        type(code, R.id.edit_sure_password, "abc124");
        click(code, R.id.btn_next);
        assertEquals("密码输入不一致或者密码格式不正确", toast());
        type(code, R.id.edit_password, "abc12#");
        type(code, R.id.edit_sure_password, "abc12#");
        click(code, R.id.btn_next);
        assertEquals("密码输入不一致或者密码格式不正确", toast());
        assertFalse(sentSince(mark, "/user/register/"));

        // A wrong code with a valid password pair reaches the server and fails, and no token is
        // stored.
        type(code, R.id.edit_input_code, "000000");
        type(code, R.id.edit_password, "abc123");
        type(code, R.id.edit_sure_password, "abc123");
        click(code, R.id.btn_next);
        waitFor(() -> "注册失败".equals(toast()));
        assertEquals("", TokenUtil.obtainToken(app));
        // the form stays for the right code
        assertFalse(login.isFinishing());
        type(code, R.id.edit_input_code, AccountApi.smsCode("13800000013"));
        click(code, R.id.btn_next);
        waitFor(() -> "注册成功".equals(toast()));
    }

    @Test
    public void resetForgottenPasswordBySms() {
        PrintServer.User user = server.newUser();
        user.mobile = "13800000014";
        LoginActivity login = openLogin();
        // The forgot-password link reuses the phone form, and an unknown number is refused with a
        // toast.
        View form = phoneForm(login, R.id.tv_forgetPassword, "忘记密码");
        next(form, "13800000015");
        waitFor(() -> "用户不存在".equals(toast()));

        next(form, "13800000014");
        waitFor(() -> AccountApi.smsCode("13800000014") != null);
        View reset = page(login, ForgetPasswordFragment.class);
        // The number is masked to its first three and last four digits, so 13800000014 becomes
        // 138****0014.
        assertEquals("已经向手机号138****0014发送了验证码", ((TextView) reset.findViewById(R.id.tv_info)).getText().toString());
        type(reset, R.id.edit_input_code, AccountApi.smsCode("13800000014"));
        // With the code typed, a new password containing '#' is refused on the client with no
        // wait, while newpw99 enables the button.
        type(reset, R.id.edit_new_password, "abc12#");
        click(reset, R.id.btn_complete);
        assertEquals("密码格式错误", toast());
        type(reset, R.id.edit_new_password, "newpw99");
        assertTrue(reset.findViewById(R.id.btn_complete).isClickable());
        click(reset, R.id.btn_complete);
        waitFor(() -> "修改密码成功".equals(toast()));
        // The server stores the MD5 of the new password, the login screen is restarted, and the
        // user gains a token.
        assertEquals(MD5Util.MD5("newpw99"), user.password);
        assertTrue(login.isFinishing());
        assertEquals(LoginActivity.class.getName(), started());
        assertNotNull(user.token);
    }
}
