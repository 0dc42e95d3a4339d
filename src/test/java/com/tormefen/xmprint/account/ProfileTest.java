/*
 * Drives the profile-completion, password-change and phone-change screens through Robolectric
 * against the fake print server from the base class, then checks the server's user record and
 * local storage. Each test signs in a user with its own number so server records never collide. It
 * builds the screen directly, types into fields and clicks, and uses settleAnswers or waitFor so
 * that asynchronous server answers land before any assertion. The private helpers reach views by
 * their shown label or by list position, and settle answers after each action so the next step
 * sees its result.
 */
package com.tormefen.xmprint.account;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tormefen.xmprint.TestMediaStore;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.utils.MD5Util;
import com.tormefen.xmprint.common.utils.SharedPreferencesUtil;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.login.LoginActivity;
import com.tormefen.xmprint.module.login.ModifyPasswordActivity;
import com.tormefen.xmprint.module.login.ModifyPhoneActivity;
import com.tormefen.xmprint.module.login.ModifyPhoneCodeActivity;
import com.tormefen.xmprint.module.login.RegisterNameActivity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.mine.setting.SettingActivity;
import com.tormefen.xmprint.module.uoloadfile.view.ImageBucketChooseActivity;
import com.tormefen.xmprint.module.uoloadfile.view.ImageChooseActivity;
import com.githang.clipimage.ClipImageActivity;
import com.tormefen.xmservice.utils.TokenUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import printserver.AccountApi;
import printserver.PrintServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Completing the profile, changing the password and the phone number. */
public class ProfileTest extends AccountTestBase {

    /**
     * Clicks the first view under the decor view whose text equals the label. If nothing matches,
     * find returns null and performClick throws NullPointerException, which fails the test at the
     * step that lost its button.
     */
    private static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        view.performClick();
        settleAnswers();
    }

    /**
     * Depth-first search that checks a view before its children, in child order. If a label
     * appears twice, the earlier one in tree order wins. The text must match whole and exactly.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void pickItem(AbsListView list, int position) {
        // The item view comes fresh from the adapter, with no recycled view passed in. The
        // position is used both as the position and as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settleAnswers();
    }

    @Test
    public void completeProfileWithAlbumAvatarGenderAndInviteCode() throws Exception {
        PrintServer.User user = signedInUser("13800000021");
        PrintServer.User inviter = server.newUser();
        // Writes a real 300x200 JPEG into DCIM/Camera so the album and crop screens have an actual
        // image file to decode.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File photo = new File(dir, "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Makes the test media store report one row that names this photo, so the album list has
        // one entry to pick at position 0.
        TestMediaStore.hold(new String[]{"7", photo.getPath(), "b1", "Camera"});
        // Permissions are granted up front so the album picker and camera option don't stop at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        // Object count before the upload, so the check below can prove the avatar added exactly
        // one stored object.
        int objects = server.objects.size();
        RegisterNameActivity form = Robolectric.buildActivity(RegisterNameActivity.class).setup().get();
        form.findViewById(R.id.iv_user_icon).performClick();
        // Tapping the avatar opens a popup window, and the album option lives in that popup's
        // content view.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_choose_album).performClick();
        ImageBucketChooseActivity albums = follow(ImageBucketChooseActivity.class);
        pickItem(albums.findViewById(R.id.listview), 0);
        ImageChooseActivity photos = follow(ImageChooseActivity.class);
        pickItem(photos.findViewById(R.id.gridview), 0);
        // Saving on the photo grid starts cropping for a result. Robolectric does not launch it,
        // so the crop activity is built by hand from the recorded intent.
        clickText(photos, "保存");
        ShadowActivity.IntentForResult crop = shadowOf(photos).getNextStartedActivityForResult();
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, crop.intent).setup().get();
        clickText(clip, "确定");
        // Hands the crop's result code and intent back to the photo grid. This delivery is what
        // starts the upload that ends in the success toast.
        shadowOf(photos).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        waitFor(() -> "设置成功".equals(toast()));
        assertEquals(objects + 1, server.objects.size());

        type(form.getWindow().getDecorView(), R.id.edit_nickname, "小明");
        form.findViewById(R.id.rb_chooseMan).performClick();
        type(form.getWindow().getDecorView(), R.id.inviteCode, inviter.userId);
        form.findViewById(R.id.btn_complete).performClick();
        // The form finishes only after the server accepts the profile, so the test waits rather
        // than asserting at once.
        waitFor(form::isFinishing);
        assertEquals(JalroDexActivity.class.getName(), started());
        assertEquals("小明", user.userName);
        // The male radio button is sent and stored as gender "1".
        assertEquals("1", user.gender);
        assertEquals(inviter.userId, user.extra.get("inviter"));
        // The object key is cut from headUrl, from "upload/" through ".jpg" (the +4 keeps the four
        // characters of ".jpg"). For example, ".../upload/a1.jpg?t=2" gives "upload/a1.jpg". If
        // "upload/" is absent, indexOf returns -1 and substring throws.
        String key = user.headUrl.substring(user.headUrl.indexOf("upload/"), user.headUrl.indexOf(".jpg") + 4);
        assertTrue(server.objects.containsKey(key));
    }

    @Test
    public void profileRefusesBadNicknamesAndInviteCodeAndCanBeSkipped() {
        PrintServer.User user = signedInUser("13800000022");
        RegisterNameActivity form = Robolectric.buildActivity(RegisterNameActivity.class).setup().get();
        View root = form.getWindow().getDecorView();
        // An empty nickname is refused on the device, so the toast is there at once with no
        // waiting.
        click(root, R.id.btn_complete);
        assertEquals("未设置昵称", toast());
        // A thirteen-character nickname gets the same "not set" toast as an empty one.
        type(root, R.id.edit_nickname, "abcdefghijklm");
        click(root, R.id.btn_complete);
        assertEquals("未设置昵称", toast());
        // Markup characters in a nickname get a separate "invalid" toast.
        type(root, R.id.edit_nickname, "a<b>");
        click(root, R.id.btn_complete);
        assertEquals("昵称不合法", toast());
        type(root, R.id.edit_nickname, "小红");
        // The user's own id as invite code is rejected by the server. The form stays open and the
        // server-side name stays empty.
        type(root, R.id.inviteCode, user.userId);
        click(root, R.id.btn_complete);
        waitFor(() -> "邀请码无效".equals(toast()));
        assertFalse(form.isFinishing());
        assertEquals("", user.userName);

        // Skip finishes the form synchronously and goes to the main screen with no profile saved.
        click(root, R.id.tv_skip);
        assertTrue(form.isFinishing());
        assertEquals(JalroDexActivity.class.getName(), started());
    }

    @Test
    public void changePassword() {
        PrintServer.User user = signedInUser("13800000023");
        // The server stores MD5 hashes, so the old password is seeded hashed to match what the app
        // sends.
        user.password = MD5Util.MD5("old123");
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        type(root, R.id.edit_old_password, "old123");
        // A new password containing '#' is refused locally, before any request.
        type(root, R.id.edit_new_password, "abc12#");
        click(root, R.id.btn_complete);
        assertEquals("密码格式错误", toast());
        // A wrong old password passes the local check and is rejected by the server, hence the
        // wait.
        type(root, R.id.edit_old_password, "bad123");
        type(root, R.id.edit_new_password, "new456");
        click(root, R.id.btn_complete);
        waitFor(() -> "原密码错误".equals(toast()));

        type(root, R.id.edit_old_password, "old123");
        type(root, R.id.edit_new_password, "new456");
        assertTrue(root.findViewById(R.id.btn_complete).isClickable());
        click(root, R.id.btn_complete);
        waitFor(() -> "修改密码成功".equals(toast()));
        assertEquals(MD5Util.MD5("new456"), user.password);
        // After a successful change, the local token is cleared and the screen hands over to
        // login, so the user must sign in again with the new password.
        assertEquals("", TokenUtil.obtainToken(app));
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(), started());
    }

    @Test
    public void changeBoundPhoneFromSettings() {
        PrintServer.User user = signedInUser("13800000024");
        // A second account already owns the number tried first below, so that attempt must fail.
        server.newUser().mobile = "13800000026";
        // The locally stored phone is what the first screen compares the typed number against. A
        // different number gets the "re-enter" toast.
        SharedPreferencesUtil.setStringValue(app, Constant.spJalroDexXmlName, Constant.spPhone, "13800000024");
        main = Robolectric.buildActivity(JalroDexActivity.class).setup();
        main.get().findViewById(R.id.tab_mine).performClick();
        // Waits for the mine tab to load user info before opening settings, so settings has data
        // to show.
        waitFor(() -> server.last("/user/getUserInfo/") != null);
        main.get().findViewById(R.id.rl_setting_minefragment).performClick();
        SettingActivity settings = follow(SettingActivity.class);
        settings.findViewById(R.id.llset_phont).performClick();
        ModifyPhoneActivity current = follow(ModifyPhoneActivity.class);
        View root = current.getWindow().getDecorView();
        type(root, R.id.edit_telphone, "13800000025");
        click(root, R.id.btn_register);
        assertEquals("请重新输入您的手机号", toast());
        type(root, R.id.edit_telphone, "13800000024");
        click(root, R.id.btn_register);

        ModifyPhoneCodeActivity code = follow(ModifyPhoneCodeActivity.class);
        View page = code.getWindow().getDecorView();
        // Lets the image code load. AccountApi.shownImageCode returns the code the fake server
        // last served.
        settleAnswers();
        type(page, R.id.imageCode, AccountApi.shownImageCode());
        // On this page, the field with id edit_password takes the new phone number. A number
        // already bound to another account gets no code.
        type(page, R.id.edit_password, "13800000026");
        click(page, R.id.btn_send_code);
        waitFor(() -> "获取验证码失败".equals(toast()));
        type(page, R.id.edit_password, "13800000027");
        click(page, R.id.btn_send_code);
        waitFor(() -> AccountApi.smsCode("13800000027") != null);
        // A wrong SMS code reaches the server and fails with a retry toast. The right code then
        // completes the change.
        type(page, R.id.edit_input_code, "000000");
        click(page, R.id.btn_next);
        waitFor(() -> "修改失败请重试".equals(toast()));

        type(page, R.id.edit_input_code, AccountApi.smsCode("13800000027"));
        click(page, R.id.btn_next);
        waitFor(code::isFinishing);
        // Success updates both the server record and the stored phone, and closes the code screen
        // and the screen before it.
        assertEquals("13800000027", user.mobile);
        assertEquals("13800000027", SharedPreferencesUtil.getStringValue(app, Constant.spJalroDexXmlName, Constant.spPhone));
        assertTrue(current.isFinishing());
    }
}
