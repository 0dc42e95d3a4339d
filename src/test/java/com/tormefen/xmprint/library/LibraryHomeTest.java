/*
 * Drives the library home in Robolectric against the test print server and checks two things: the
 * requests the app sent, read back with sent, and what the screens then show. The first test opens
 * a channel from the home grid and works through its paging, its category, sort and filter
 * drop-downs, its tag row and its header banner. The second follows the promotion pages opened
 * from the home banner, a feed tag and the splash screen, including the page's script bridge and a
 * share. Every tap is followed by settle, so the server's answers are in place before anything is
 * asserted.
 */
package com.tormefen.xmprint.library;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.jkyeo.splashview.SplashView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.find.FindFragment;
import com.tormefen.xmprint.module.find.PromotionActivity;
import com.tormefen.xmprint.module.find.SearchResultNewActivity;
import com.tormefen.xmprint.module.home.ChannelFragment;
import com.tormefen.xmprint.module.home.NewHomePageFragment;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.welcome.AdvertiseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library from home: channels and their documents, and the promotion pages. */
public class LibraryHomeTest extends LibraryTestBase {

    @Test
    public void channelFromHomeWithTagsCategorySortFilterAndPaging() {
        ViewGroup grid = openLibraryHome();
        ((ViewGroup) grid.getChildAt(1)).getChildAt(0).performClick(); // the 职场 channel's picture
        // Waits until the channel's first page has arrived.
        settle();
        View channel = page(ChannelFragment.class);
        RecyclerView list = (RecyclerView) channel.findViewById(R.id.rv_lib_channel);
        ViewGroup tabs = (ViewGroup) channel.findViewById(R.id.expandtab_channel);
        RecyclerView labels = (RecyclerView) channel.findViewById(R.id.rv_home_tag);
        View banner = channel.findViewById(R.id.iv_channel_headerview);
        // The channel asks for its documents by its own category code, CH1.
        assertEquals("CH1", sent("/doc/getDocByCateOrLabel/", "cateCodes"));
        // The channel list counts one header row, so ten documents come with the first page.
        assertEquals(10, docCount(list, 1));
        assertEquals("应届生求职简历模板1.doc", text(row(list, 2), R.id.tv_recommed_name));
        assertEquals("热门", text(row(labels, 0), R.id.tv_tagname));

        // Reaching the end asks for page 2, which adds two rows: the count goes from 10 to 12.
        scrollToEnd(list);
        assertEquals("2", sent("/doc/getDocByCateOrLabel/", "page"));
        assertEquals(12, docCount(list, 1));
        list.scrollToPosition(0);
        settle();

        tapRow(dropDown(tabs, 0, R.id.listView), 1); // 分类: 合同
        // Choosing a category replaces CH1 with that category's code and starts again from page 1.
        assertEquals("c12", sent("/doc/getDocByCateOrLabel/", "cateCodes"));
        assertEquals("1", sent("/doc/getDocByCateOrLabel/", "page"));
        assertEquals("合同", title(tabs, 0));
        assertEquals(6, docCount(list, 1));

        tapRow(dropDown(tabs, 1, R.id.listView), 1); // 排序: 时间升序
        // The sort choice is sent as order, and the category from the previous step is kept.
        assertEquals("1", sent("/doc/getDocByCateOrLabel/", "order"));
        assertEquals("时间升序", title(tabs, 1));
        assertEquals("正式劳动合同范本12.docx", text(row(list, 2), R.id.tv_recommed_name));

        // The filter popup's list is listView2, not listView, and the choice only takes effect
        // through the confirm button in the same popup.
        ListView filter = dropDown(tabs, 2, R.id.listView2); // 筛选: 试用期, then 确定
        tapRow(filter, 0);
        popup().findViewById(R.id.tv_search_confirm).performClick();
        settle();
        // The filter's code c1211 replaces the category code c12.
        assertEquals("c1211", sent("/doc/getDocByCateOrLabel/", "cateCodes"));
        assertEquals(3, docCount(list, 1));

        list.scrollToPosition(0);
        settle();
        row(labels, 0).findViewById(R.id.iv_bg).performClick();
        SearchResultNewActivity tagged = follow(main, SearchResultNewActivity.class);
        // A label in the channel opens a search that sends the label code together with the
        // channel's own code CH1, not the filtered c1211.
        assertEquals("l1", sent("/doc/getDocByCateOrLabel/", "labelCodes"));
        assertEquals("CH1", sent("/doc/getDocByCateOrLabel/", "cateCodes"));
        // The search result list has no header rows.
        assertEquals(4, docCount((RecyclerView) tagged.findViewById(R.id.rv_searchResult), 0));

        banner.performClick();
        // Only the started intent is inspected here: the banner passes the promotion page under
        // promotionUrl.
        assertEquals(server.ossEndpoint() + "/h5/promotion.html",
                shadowOf(main).getNextStartedActivity().getStringExtra("promotionUrl"));
    }

    @Test
    public void promotionPagesFromBannerTagAndSplashWithBridgeAndShare() throws Exception {
        ViewGroup grid = openLibraryHome();
        ViewGroup banner = (ViewGroup) ((ViewGroup) page(NewHomePageFragment.class).findViewById(R.id.banner)).getChildAt(0);
        banner.getChildAt(1).performClick(); // 分享游戏: the game's guide, which gets the token
        PromotionActivity game = follow(main, PromotionActivity.class);
        WebView web = (WebView) game.findViewById(R.id.wv_promotion);
        // The game page is loaded with the user's token and from=app in its fragment part.
        assertEquals(server.ossEndpoint() + "/game/index.html#/guide?token=" + me.token + "&from=app", shadowOf(web).getLastLoadedUrl());
        // The close button is hidden on the game page but shown on the plain promotion page below.
        assertEquals(View.GONE, game.findViewById(R.id.iv_close).getVisibility());
        // The shadow WebView loads nothing, so the page-finished callback is called by hand before
        // the bridge is used.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl()); // the page has loaded
        Object script = shadowOf(web).getJavascriptInterface("AndroidJsBridge"); // the page's script calls share_game
        // The bridge is reached by reflection, and setAccessible lets the call through even if the
        // bridge's class is not public.
        Method send = script.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(script, "share_game", "x-7|春季", "");
        settle();
        // Asking for share info for a game sends type 3 and the params exactly as the page gave
        // them.
        assertEquals("3", sent("/share/getShareInfo/", "type"));
        assertEquals("x-7|春季", sent("/share/getShareInfo/", "params"));
        // Makes the share platform report completion; the base class turns this off again after
        // each test.
        Platform.setShareCompletes(true);
        // The share platforms are not in the activity's layout, so the whole window is searched
        // for the first GridView.
        GridView platforms = grid(game.getWindow().getDecorView());
        // Builds the first platform's cell from the adapter and taps it.
        platforms.getAdapter().getView(0, null, platforms).performClick();
        settle();
        // The game id 7 comes from the x-7 part of the params given to share_game.
        assertEquals("7", sent("/game/shareGameAddTimes", "gameId"));
        // After the share, the app calls back into the page with share_success.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("share_success"));

        banner.getChildAt(0).performClick(); // 新人福利
        PromotionActivity promotion = follow(main, PromotionActivity.class);
        assertEquals("新人福利", text(promotion.findViewById(android.R.id.content), R.id.tv_title));
        assertEquals(server.ossEndpoint() + "/h5/promotion.html", shadowOf((WebView) promotion.findViewById(R.id.wv_promotion)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, promotion.findViewById(R.id.iv_close).getVisibility());

        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        settle();
        RecyclerView tags = (RecyclerView) page(FindFragment.class).findViewById(R.id.rv_home_tag);
        // Tag row 4 of the feed is 新人福利, and it opens the promotion page instead of a search.
        assertEquals("新人福利", text(row(tags, 4), R.id.tv_tagname));
        row(tags, 4).findViewById(R.id.iv_bg).performClick();
        assertEquals(server.ossEndpoint() + "/h5/promotion.html", follow(main, PromotionActivity.class).getIntent().getStringExtra("promotionUrl"));

        // Writes a 4x4 PNG to the files directory and registers it with the splash view, so the
        // splash screen shows a picture that links to the promotion page.
        File picture = new File(main.getFilesDir(), "splash.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SplashView.updateSplashData(main, picture.getAbsolutePath(), server.ossEndpoint() + "/h5/promotion.html");
        AdvertiseActivity splash = Robolectric.buildActivity(AdvertiseActivity.class).setup().get();
        ViewGroup content = (ViewGroup) splash.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0).performClick();
        // The splash view is the last child of the content view, and its first child is the
        // tappable picture.
        PromotionActivity action = follow(splash, PromotionActivity.class);
        assertEquals("活动", text(action.findViewById(android.R.id.content), R.id.tv_title));
        // Back from a page opened by the splash starts the main screen, sets isPaySuccess to
        // success and finishes the page.
        action.findViewById(R.id.iv_back).performClick();
        assertEquals(JalroDexActivity.class.getName(), shadowOf(action).getNextStartedActivity().getComponent().getClassName());
        assertEquals("success", Constant.isPaySuccess);
        assertTrue(action.isFinishing());
    }

    /**
     * Depth-first and in pre-order, it returns the first GridView found, or null when there is
     * none. The loop condition also stops at views that are not groups.
     */
    static GridView grid(View view) {
        if (view instanceof GridView) return (GridView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = grid(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
