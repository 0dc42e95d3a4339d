/*
 * Exercises the Mine tab's profile features against the fake PrintServer: the summary counts,
 * avatar changes, nickname, bio and gender edits, and the follow and fan lists. Each test seeds
 * the server's user before openMine. It then drives UserInfoFragment, ModifyUserInfoFragment or
 * AttentionFragment and waits until the server record, the fragment and the main screen agree. The
 * avatar tests share avatarChoice, which writes a real JPEG and opens the album-or-camera popup,
 * and cropIsUploaded, which completes the crop screen and checks the object store for the upload.
 */
package com.tormefen.xmprint.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.githang.clipimage.ClipImageActivity;
import com.githang.clipimage.CutImageEvent;
import com.tormefen.xmprint.TestMediaStore;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.event.MineEvent;
import com.tormefen.xmprint.common.utils.SharedPreferencesUtil;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.mine.ModifyUserInfoFragment;
import com.tormefen.xmprint.module.mine.UserInfoFragment;
import com.tormefen.xmprint.module.mine.attention.AttentionFragment;
import com.tormefen.xmprint.module.uoloadfile.view.ImageBucketChooseActivity;
import com.tormefen.xmprint.module.uoloadfile.camera.TakePicActivity;
import com.tormefen.xmprint.module.uoloadfile.view.ImageChooseActivity;
import com.jph.takephoto.app.TakePhotoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import printserver.MineApi;
import printserver.PrintServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile summary of tab 3 and the profile page's changes. */
public class MineProfileTest extends MineTestBase {

    @Test
    public void profileSummaryShowsAndRefreshes() {
        // One follow and one coupon are seeded so the summary shows 1 followed, 0 fans and a
        // one-coupon count.
        user.userDesc = "爱打印";
        PrintServer.User other = server.newUser();
        MineApi.follows(user).add(other.userId);
        MineApi.addCoupon(user, "免费打印券", "10", "2099-12-31");
        openMine();
        assertEquals("ID：" + user.userId, text(main, R.id.tv_userid));
        assertEquals("小明", text(main, R.id.tv_username_minefragment));
        assertEquals("爱打印", text(main, R.id.tv_usersynopsis_mienfragment));
        assertEquals("1", text(main, R.id.tv_myattention_mienfragment));
        assertEquals("0", text(main, R.id.tv_attentionme_minefragment));
        TextView coupons = (TextView) main.findViewById(R.id.tv_coupon_count);
        assertEquals("1 张优惠券", coupons.getText().toString());
        // The count text takes the colorea4d4d resource colour.
        assertEquals(main.getResources().getColor(R.color.colorea4d4d), coupons.getCurrentTextColor());

        // a fan arrives; the login's MineEvent reloads the summary
        MineApi.follows(other).add(user.userId);
        MineEvent event = new MineEvent();
        event.setRefesh(true);
        EventBus.getDefault().post(event);
        waitFor(() -> text(main, R.id.tv_attentionme_minefragment).equals("1"));
    }

    /** A photo file, the permissions granted, and the avatar's choice (album or camera) opened from the Mine tab. */
    private View avatarChoice(File photo) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 300 by 200 bitmap compressed as JPEG at quality 90 gives the album and the camera a
        // decodable image file.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Storage and camera permissions are granted up front so neither choice stops at a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        openMine();
        click(main, R.id.iv_icon_minefragment);
        View info = page(UserInfoFragment.class).getView();
        click(info, R.id.ll_icon);
        // The avatar row opens a popup window whose content view holds both the album and the
        // camera choice.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** Confirms the crop that the screen started and hands its result back; the avatar is uploaded and saved. */
    private void cropIsUploaded(Activity from) {
        // The crop was started for a result, so its intent comes from the for-result queue and is
        // matched again in receiveResult.
        Intent clipIntent = shadowOf(from).getNextStartedActivityForResult().intent;
        ClipImageActivity clip = open(ClipImageActivity.class, clipIntent);
        // The confirm control is found by its text anywhere in the crop screen's view tree.
        clickText(clip.getWindow().getDecorView(), "确定");
        // Hands the crop screen's result intent back to the starting screen as a RESULT_OK answer.
        shadowOf(from).receiveResult(clipIntent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());

        waitFor(() -> !user.headUrl.isEmpty());
        String key = user.headUrl.substring(user.headUrl.indexOf('/', 8) + 1).split("\\?")[0];
        assertTrue(server.objects.containsKey(key));
        waitFor(() -> "设置成功".equals(toast()));
    }

    @Test
    public void avatarFromAlbumIsCroppedUploadedAndSaved() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.jpg");
        // Gives the media store one row that points at the photo, which the first bucket and the
        // first grid item then pick.
        TestMediaStore.hold(new String[]{"1", photo.getAbsolutePath(), "b1", "相机"});
        avatarChoice(photo).findViewById(R.id.tv_choose_album).performClick();

        ImageBucketChooseActivity album = next(main, ImageBucketChooseActivity.class);
        AdapterView<?> buckets = (AdapterView<?>) album.findViewById(R.id.listview);
        buckets.performItemClick(null, 0, 0);
        ImageChooseActivity choose = next(album, ImageChooseActivity.class);
        AdapterView<?> grid = (AdapterView<?>) choose.findViewById(R.id.gridview);
        grid.performItemClick(null, 0, 0);
        click(choose, R.id.bt_send_imagechoose);
        cropIsUploaded(choose);
    }

    @Test
    public void avatarFromCameraIsCroppedUploadedAndSaved() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.jpg");
        // The camera library is told to return this file as the captured photo.
        TakePhotoActivity.setCapturedPhoto(photo.getPath());
        avatarChoice(photo).findViewById(R.id.tv_take_photo).performClick();
        TakePicActivity camera = next(main, TakePicActivity.class);
        // The camera screen starts the crop for a result once it has the photo; the captured path
        // is cleared after that.
        waitFor(() -> shadowOf(camera).peekNextStartedActivityForResult() != null);
        TakePhotoActivity.setCapturedPhoto(null);
        cropIsUploaded(camera);
        // The camera screen is finishing once the crop result has been handled.
        assertTrue(camera.isFinishing());
    }

    @Test
    public void avatarUploadFailureIsReported() {
        openMine();
        click(main, R.id.iv_icon_minefragment);
        page(UserInfoFragment.class);
        // a crop whose file is gone: the object store's put fails on its own thread
        File gone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.jpg");
        // Posting the crop event directly skips the crop screen and hands the profile page a path
        // with no file behind it.
        EventBus.getDefault().post(new CutImageEvent(gone.getPath()));
        waitFor(() -> "远程服务器异常".equals(toast()));
        // After the failure no dialog is left showing, and headUrl stays empty on the server.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", user.headUrl);
    }

    @Test
    public void nicknameBioAndGenderAreChanged() {
        user.userDesc = "爱打印";
        // A stored phone number is set first, so the test can check that a name change leaves it
        // untouched.
        SharedPreferencesUtil.setStringValue(RuntimeEnvironment.getApplication(), Constant.spJalroDexXmlName, Constant.spPhone, "13812345678");
        openMine();
        click(main, R.id.tv_username_minefragment);
        View info = page(UserInfoFragment.class).getView();
        assertEquals("小明", text(info, R.id.tv_name));

        click(info, R.id.ll_name);
        View modify = page(ModifyUserInfoFragment.class).getView();
        type(modify, R.id.edit_name, "小红");
        // The close icon saves the field; the new name must reach the server user, the info page
        // and the Mine summary.
        click(modify, R.id.iv_close);
        waitFor(() -> "小红".equals(user.userName));
        waitFor(() -> text(info, R.id.tv_name).equals("小红") && "设置成功".equals(toast()));
        waitFor(() -> text(main, R.id.tv_username_minefragment).equals("小红"));
        // the phone number stays what the login stored
        assertEquals("13812345678", SharedPreferencesUtil.getStringValue(main, Constant.spJalroDexXmlName, Constant.spPhone));

        click(info, R.id.ll_profiles);
        modify = page(ModifyUserInfoFragment.class).getView();
        assertEquals("爱打印", text(modify, R.id.edit_profiles));
        // The counter shows 60 minus the bio length: three characters leave 57, and six leave 54.
        assertEquals("57", text(modify, R.id.tv_textNum));
        type(modify, R.id.edit_profiles, "每天都在打印");
        assertEquals("54", text(modify, R.id.tv_textNum));
        click(modify, R.id.iv_close);
        waitFor(() -> "每天都在打印".equals(user.userDesc));
        waitFor(() -> text(info, R.id.tv_profile).equals("每天都在打印"));
        waitFor(() -> text(main, R.id.tv_usersynopsis_mienfragment).equals("每天都在打印"));

        click(info, R.id.ll_sex);
        // The gender picker is a DialogFragment added to the info page's child fragment manager
        // under the tag "sex".
        DialogFragment sex = (DialogFragment) page(UserInfoFragment.class).getChildFragmentManager().findFragmentByTag("sex");
        sex.getDialog().findViewById(R.id.rb_woman).performClick();
        // Choosing the woman button stores gender "2" on the server.
        waitFor(() -> "2".equals(user.gender));
        waitFor(() -> text(info, R.id.tv_sex).equals("女"));
    }

    @Test
    public void bioIsWrittenWhenTheUserHasNone() {
        user.userDesc = null;
        openMine();
        click(main, R.id.tv_username_minefragment);
        click(page(UserInfoFragment.class).getView(), R.id.ll_profiles);
        // With no bio at all, the counter starts from the full 60.
        assertEquals("60", text(page(ModifyUserInfoFragment.class).getView(), R.id.tv_textNum));
    }

    @Test
    public void nicknameAndBioRules() {
        openMine();
        click(main, R.id.tv_username_minefragment);
        View info = page(UserInfoFragment.class).getView();
        click(info, R.id.ll_name);
        View modify = page(ModifyUserInfoFragment.class).getView();
        EditText name = (EditText) modify.findViewById(R.id.edit_name);
        type(modify, R.id.edit_name, "一二三四五六七八九十一二三四五");
        // Fifteen characters are typed and twelve kept, because the field cuts input at twelve.
        assertEquals("一二三四五六七八九十一二", name.getText().toString());
        // A name of only spaces is refused as empty, and one with angle-bracket markup as invalid.
        type(modify, R.id.edit_name, "   ");
        click(modify, R.id.iv_close);
        assertEquals("昵称不能为空", toast());
        type(modify, R.id.edit_name, "<b>小明</b>");
        click(modify, R.id.iv_close);
        assertEquals("昵称不合法", toast());
        // Going back and settling the pending answers returns to the info page before the bio row
        // is used.
        main.onBackPressed();
        settleAnswers();

        click(info, R.id.ll_profiles);
        modify = page(ModifyUserInfoFragment.class).getView();
        // Closing the bio field without typing refuses it as empty, and a '&' makes it invalid.
        click(modify, R.id.iv_close);
        assertEquals("简介不能为空", toast());
        type(modify, R.id.edit_profiles, "a&b");
        click(modify, R.id.iv_close);
        assertEquals("简介不合法", toast());
        // Neither refused field changed the server user or sent a modifyUserInfo request.
        assertEquals("小明", user.userName);
        assertEquals("", user.userDesc);
        assertEquals(0, sent("/user/modifyUserInfo/").size());
    }

    @Test
    public void followsAndFansAreListedAndFollowedOrUnfollowed() {
        PrintServer.User a = named("阿甲"), b = named("阿乙"), fan = named("粉丝");
        MineApi.follows(user).add(a.userId);
        MineApi.follows(user).add(b.userId);
        MineApi.follows(fan).add(user.userId);
        openMine();
        click(main, R.id.ll_attention);
        View follows = page(AttentionFragment.class).getView();
        // The page sends exactly one getConcernUsers request before its rows are read.
        waitFor(() -> sent("/concern/user/getConcernUsers").size() == 1);
        assertEquals("我关注的", text(follows, R.id.tv_title));
        assertEquals("阿甲", text(row(follows, R.id.rv_attention, 0), R.id.tv_attention_name));
        // each tapped row is unfollowed, whatever the other rows are; the tab's count follows
        click(row(follows, R.id.rv_attention, 0), R.id.bt_attention);
        waitFor(() -> text(main, R.id.tv_myattention_mienfragment).equals("1"));
        click(row(follows, R.id.rv_attention, 1), R.id.bt_attention);
        waitFor(() -> text(main, R.id.tv_myattention_mienfragment).equals("0"));
        // Both follows are gone from the server list.
        assertTrue(MineApi.follows(user).isEmpty());
        main.onBackPressed();

        click(main, R.id.ll_fans);
        View fans = page(AttentionFragment.class).getView();
        assertEquals("关注我的", text(fans, R.id.tv_title));
        // The fans list fills asynchronously, so the test waits for the adapter before reading a
        // row.
        waitFor(() -> ((RecyclerView) fans.findViewById(R.id.rv_attention)).getAdapter() != null);
        assertEquals("粉丝", text(row(fans, R.id.rv_attention, 0), R.id.tv_attention_name));
        // Tapping a fan's button follows them back, making them the single entry in the user's
        // follows; tapping it again unfollows them.
        click(row(fans, R.id.rv_attention, 0), R.id.bt_attention);
        waitFor(() -> text(main, R.id.tv_myattention_mienfragment).equals("1"));
        assertEquals(fan.userId, MineApi.follows(user).get(0));
        click(row(fans, R.id.rv_attention, 0), R.id.bt_attention);
        waitFor(() -> text(main, R.id.tv_myattention_mienfragment).equals("0"));
    }

    /**
     * Creates a server user with the given display name.
     */
    private static PrintServer.User named(String name) {
        PrintServer.User u = server.newUser();
        u.userName = name;
        return u;
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text equals the given one,
     * not just the first match.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
