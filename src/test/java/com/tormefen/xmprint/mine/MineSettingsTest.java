/*
 * Covers the Mine tab's invite page, message list, settings screen, feedback form and help pages,
 * each reached through openMine and, for the settings rows, openSettings. Before every test the
 * share library's Platform is set not to complete shares. Only the invite test turns completion on
 * and listens for the resulting ShareEvent through the Shared subscriber. Navigation is checked by
 * popping the intents that the main or settings screen started, with opened asserting each target
 * class, and by building those activities where their content matters.
 */
package com.tormefen.xmprint.mine;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;

import com.jalrodex.thridlibrary.share.onekeyshare.ShareEvent;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.utils.SharedPreferencesUtil;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.find.review.ReviewInfoActivity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmprint.module.mine.CardCouponsActivity;
import com.tormefen.xmprint.module.mine.CustomerServiceActivity;
import com.tormefen.xmprint.module.mine.FeedBackActivity;
import com.tormefen.xmprint.module.mine.MyIncomeActivity;
import com.tormefen.xmprint.module.mine.MyPurseActivity;
import com.tormefen.xmprint.module.mine.OtherActivity;
import com.tormefen.xmprint.module.mine.setting.DisclaimerActivity;
import com.tormefen.xmprint.module.mine.setting.SettingActivity;
import com.tormefen.xmprint.module.news.NewsFragment;
import com.tormefen.xmprint.module.preview.DocumentPreviewActivity;
import com.tormefen.xmservice.utils.TokenUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import printserver.DocStore;
import printserver.MineApi;
import printserver.PrintServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invite, messages, settings (push, cache, logout), feedback and the help pages. */
public class MineSettingsTest extends MineTestBase {

    @Before
    public void noShare() {
        // Resets share completion before each test; the invite test alone turns it on.
        Platform.setShareCompletes(false);
    }

    @Test
    public void inviteFriendsPageSharesTheInvitation() {
        Platform.setShareCompletes(true);
        openMine();
        click(main, R.id.rl_invite_friends_minefragment);
        // Waits until the tap has started a screen; by then the first getShareInfo request carries
        // type "1".
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("1", sent("/share/getShareInfo/").get(0).str("type"));
        CustomerServiceActivity invite = next(main, CustomerServiceActivity.class);
        assertEquals("邀请好友", text(invite, R.id.tv_title));
        // The invite page is a web view loading Constant.INVITE_H5.
        assertEquals(Constant.INVITE_H5, shadowOf((WebView) invite.findViewById(R.id.wv_customer_service)).getLastLoadedUrl());
        click(invite, R.id.btn_invite_friend);
        // The platform grid is searched for from the invite screen's decor view.
        GridView platforms = find(invite.getWindow().getDecorView(), GridView.class);
        Shared shared = new Shared();
        EventBus.getDefault().register(shared);
        // Unregistering in finally keeps a failed wait from leaving the subscriber on the default
        // EventBus.
        try {
            // Builds the first platform's view straight from the adapter and clicks it.
            platforms.getAdapter().getView(0, null, platforms).performClick();
            waitFor(() -> !shared.events.isEmpty());
        } finally {
            EventBus.getDefault().unregister(shared);
        }
        assertEquals("1", shared.events.get(0).success);
    }

    @Test
    public void messagesAreReadAndOpenTheirTargets() {
        PrintServer.User fan = server.newUser();
        // Publishes and approves a document so that the type "6" message can point at a
        // previewable doc.
        DocStore.Doc doc = DocStore.of(server).publish(fan, "线代笔记.pdf", "u", "md5-n", 0);
        DocStore.of(server).review(doc, true, "", "");
        MineApi.message(user, "你关注的人发布了文档", "6", doc.id, "");
        MineApi.message(user, "充值到账", "1", "", "");
        MineApi.message(user, "获得卡券", "2", "", "");
        MineApi.message(user, "收入到账", "4", "", "");
        MineApi.message(user, "有人关注了你", "7", "", fan.userId);
        MineApi.message(user, "文档审核通过", "9", "", "");
        // Messages are listed newest first, so this last one (type "10", carrying "55") is row 0
        // and the first one (type "6") is row 6.
        MineApi.message(user, "文档未通过审核", "10", "55", "");
        openMine();
        click(main, R.id.rl_message_minefragment);
        View news = page(NewsFragment.class).getView();
        assertEquals("文档未通过审核", text(row(news, R.id.newsRecyclerView, 0), R.id.tv_news_title));
        // Opening the list sends one read request, after which every stored message is flagged
        // read.
        waitFor(() -> sent("/sysmsg/read/").size() == 1);
        for (Map<String, Object> m : MineApi.list(user, MineApi.MESSAGES)) assertEquals("1", m.get("isRead"));

        row(news, R.id.newsRecyclerView, 0).performClick();
        assertEquals("55", opened(ReviewInfoActivity.class).getStringExtra("docid"));
        row(news, R.id.newsRecyclerView, 2).performClick();
        assertEquals(fan.userId, opened(OtherActivity.class).getStringExtra("userId"));
        row(news, R.id.newsRecyclerView, 3).performClick();
        opened(MyIncomeActivity.class);
        row(news, R.id.newsRecyclerView, 4).performClick();
        opened(CardCouponsActivity.class);
        row(news, R.id.newsRecyclerView, 5).performClick();
        // Row 5 is the type "1" message, and it opens the purse on tab 2.
        assertEquals(2, opened(MyPurseActivity.class).getIntExtra("mTab", 0));
        row(news, R.id.newsRecyclerView, 6).performClick();
        // The preview is built from the popped intent to check that it loads the published doc's
        // title.
        DocumentPreviewActivity preview = open(DocumentPreviewActivity.class, opened(DocumentPreviewActivity.class));
        waitFor(() -> text(preview, R.id.tv_title).equals("线代笔记.pdf"));
        // "published" goes to the documents tab
        row(news, R.id.newsRecyclerView, 1).performClick();
        // Settling the pending answers lets the tab switch happen; the message page is then gone
        // and the static index is 2.
        settleAnswers();
        assertEquals(2, JalroDexFragment.index);
        assertEquals(null, page(NewsFragment.class));
    }

    @Test
    public void pullShowsAMessageThatArrivedWhenTheListWasFull() {
        // Ten messages are shown with 消息10 on top; the eleventh is added only on the server.
        for (int i = 1; i <= 10; i++) MineApi.message(user, "消息" + i, "", "", "");
        openMine();
        click(main, R.id.rl_message_minefragment);
        View news = page(NewsFragment.class).getView();
        assertEquals("消息10", text(row(news, R.id.newsRecyclerView, 0), R.id.tv_news_title));
        MineApi.message(user, "新消息", "", "", "");
        page(NewsFragment.class).requestNetWork(); // what the pull to refresh runs
        settleAnswers();
        // The reload puts the new message above 消息10, at row 0.
        assertEquals("新消息", text(row(news, R.id.newsRecyclerView, 0), R.id.tv_news_title));
    }

    @Test
    public void settingsTurnPushClearCacheAndLogOut() throws Exception {
        SharedPreferencesUtil.setStringValue(RuntimeEnvironment.getApplication(), Constant.spJalroDexXmlName, Constant.spPhone, "13812345678");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp");
        // 2048 zero bytes in the cache directory show as 2.0KB, since 2048 / 1024 = 2.
        Files.write(cached.toPath(), new byte[2048]);
        SettingActivity settings = openSettings();
        // The stored number is shown with its middle four digits masked.
        assertEquals("138****5678", text(settings, R.id.tv_phonenumber));
        assertEquals("2.0KB", text(settings, R.id.cacaheSize));

        CheckBox push = (CheckBox) settings.findViewById(R.id.cb_push_off);
        assertFalse(push.isChecked());
        // Checking push stores "1" on the server, sets the static JalroDexFragment.isOpenPush and
        // keeps JPush running; unchecking stores "0" and stops it.
        push.performClick();
        waitFor(() -> JalroDexFragment.isOpenPush);
        assertEquals("1", user.extra.get(MineApi.PUSH));
        assertFalse(JPushInterface.isPushStopped(settings));
        push.performClick();
        waitFor(() -> !JalroDexFragment.isOpenPush);
        assertEquals("0", user.extra.get(MineApi.PUSH));
        assertTrue(JPushInterface.isPushStopped(settings));

        // Clearing deletes the cached file, and the size label then reads 0K.
        click(settings, R.id.ll_clearcache);
        assertEquals("清除成功", toast());
        assertEquals("0K", text(settings, R.id.cacaheSize));
        assertFalse(cached.exists());

        click(settings, R.id.btn_logout);
        // Logout asks for confirmation in a dialog fragment tagged showCancleToast.
        click(dialog(settings.getSupportFragmentManager(), "showCancleToast"), R.id.tv_ok);
        // Confirming clears the token and the stored phone, resets the tab index to 0, and returns
        // to the main screen with CLEAR_TOP while settings finishes.
        assertEquals("", TokenUtil.obtainToken(settings));
        assertEquals("", SharedPreferencesUtil.getStringValue(settings, Constant.spJalroDexXmlName, Constant.spPhone));
        assertEquals(0, JalroDexFragment.index);
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(JalroDexActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void feedbackIsSentWhenTextAndEmailAreValid() {
        SettingActivity settings = openSettings();
        click(settings, R.id.id_feedback);
        FeedBackActivity feedback = next(settings, FeedBackActivity.class);
        // Each pair is refused with the same toast: a malformed email, markup in the text, and
        // empty text.
        String[][] refused = {{"打印很方便", "not-an-email"}, {"<script>", "a@b.com"}, {"", "a@b.com"}};
        for (String[] input : refused) {
            type(feedback, R.id.editFeedBack, input[0]);
            type(feedback, R.id.editEmail, input[1]);
            click(feedback, R.id.tv_left_btn);
            assertEquals("您输入内容不合法，请重新输入", toast());
        }
        type(feedback, R.id.editFeedBack, "打印很方便，希望多开网点");
        // The spaces around the email are trimmed before it is stored.
        type(feedback, R.id.editEmail, " xiaoming@example.com ");
        click(feedback, R.id.tv_left_btn);
        waitFor(feedback::isFinishing);
        assertEquals("发送成功", toast());
        List<Map<String, Object>> sent = MineApi.list(user, MineApi.FEEDBACK);
        assertEquals(1, sent.size());
        // Content and email are joined with '|' so one assertion checks both stored fields.
        assertEquals("打印很方便，希望多开网点|xiaoming@example.com", sent.get(0).get("content") + "|" + sent.get(0).get("email"));
    }

    @Test
    public void helpAboutDisclaimerAndAgreementPages() throws Exception {
        SettingActivity settings = openSettings();
        String[][] pages = {{"3", "常见问题", "http://library.example/m/help.html"},
                {"2", "关于小马", "file:///android_asset/about.html"}, {"0", "免责声明", "http://library.example/m/disclaimer.html"}};
        // rows[i] opens the page described by pages[i], with the title in column 1 and the URL in
        // column 2.
        int[] rows = {R.id.ll_help, R.id.ll_about_jalrodex, R.id.ll_statement};
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            DisclaimerActivity page = next(settings, DisclaimerActivity.class);
            assertEquals(pages[i][1], text(page, R.id.tv_title));
            assertEquals(pages[i][2], shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        }
        // the library agreement, as the publish page opens it
        DisclaimerActivity.type = 1;
        // The page is chosen by the static type set just before, since the activity is built with
        // no intent.
        DisclaimerActivity agreement = open(DisclaimerActivity.class, null);
        assertEquals("文库使用协议", text(agreement, R.id.tv_title));
        assertEquals("file:///android_asset/agreement.html", shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
        for (String asset : new String[]{"about.html", "agreement.html"}) {
            try (InputStream in = agreement.getAssets().open(asset)) {
                // read returns -1 on an empty asset, so a positive first byte shows that each
                // bundled page has content.
                assertTrue(in.read() > 0);
            }
        }
    }

    /** Receives the share result. */
    public static class Shared {
        /**
         * Collects each ShareEvent in the order it arrives.
         */
        final List<ShareEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(ShareEvent event) {
            events.add(event);
        }
    }

    /**
     * Opens the Mine tab, taps the settings row and returns the SettingActivity it started.
     */
    private SettingActivity openSettings() {
        openMine();
        click(main, R.id.rl_setting_minefragment);
        return next(main, SettingActivity.class);
    }

    /** The screen the main screen started last, which must be of the type. */
    private Intent opened(Class<?> type) {
        // Pops the next started intent, so each call uses up one start.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
