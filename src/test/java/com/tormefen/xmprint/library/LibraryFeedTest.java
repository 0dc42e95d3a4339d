/*
 * Exercises the filtered library feed that openFeed opens over the home tab, and the screens its
 * rows and header start. The feed, list, main screen, signed-in user and helpers such as sent,
 * tagCode, follow and settle come from LibraryTestBase. Choices made on the drop-down tabs, the
 * major and school pickers and the rows feed into the requests the fake server records. Each test
 * checks those requests, the server-side state and the widgets. The picker tests rely on a fixed
 * order: each picker starts the main screen again, and that intent must be delivered before the
 * feed shows the choice.
 */
package com.tormefen.xmprint.library;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.find.FindFragment;
import com.tormefen.xmprint.module.find.SearchMajorActivity;
import com.tormefen.xmprint.module.find.SearchSchoolActivity;
import com.tormefen.xmprint.module.find.SelectMajorActivity;
import com.tormefen.xmprint.module.find.SelectSchoolActivity;
import com.tormefen.xmprint.module.find.SelectScholarshipMajorActivity;
import com.tormefen.xmprint.module.find.TopUserActivity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.mine.OtherActivity;
import com.tormefen.xmprint.module.order.ConfirmOrderActivity;
import com.tormefen.xmprint.module.preview.DocumentPreviewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import printserver.DocStore;
import printserver.MineApi;
import printserver.PrintServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The filtered library feed (考研) and what starts from its rows and header. */
public class LibraryFeedTest extends LibraryTestBase {

    @Test
    public void feedFiltersByYearTypePriceAndLoadsMore() {
        openFeed();
        ViewGroup tabs = (ViewGroup) feed.findViewById(R.id.expandtab_view);
        // The first request returns ten documents. Scrolling to the end sends page "2" and doubles
        // the count.
        assertEquals(10, docCount(list, 1));
        scrollToEnd(list);
        assertEquals("2", sent("/doc/getDocByWhere/", "page"));
        assertEquals(20, docCount(list, 1));
        // Returning to the top before using the drop-downs, which reload from page 1.
        list.scrollToPosition(0);
        settle();

        // Drop-down 2 sets the order. Its row 2 sends order "2" and resets to page 1, and ¥6.00
        // then comes first.
        tapRow(dropDown(tabs, 2, R.id.listView), 2); // 价格从高到低
        assertEquals("2", sent("/doc/getDocByWhere/", "order"));
        assertEquals("1", sent("/doc/getDocByWhere/", "page"));
        assertEquals("¥6.00", text(row(list, 2), R.id.tv_price));
        // The year choice becomes y2018 in the tag code and the tab's title, and leaves five
        // documents.
        tapRow(dropDown(tabs, 0, R.id.listView), 2); // 2018年
        assertEquals("y2018", tagCode());
        assertEquals("2018年", title(tabs, 0));
        assertEquals(5, docCount(list, 1));
        // A type choice is appended with a comma ("y2018,t2"), and the price order chosen earlier
        // is still sent.
        tapRow(dropDown(tabs, 1, R.id.listView), 2); // 笔记
        assertEquals("y2018,t2", tagCode());
        assertEquals("2", sent("/doc/getDocByWhere/", "order"));
        assertEquals(2, docCount(list, 1));
        assertEquals("¥3.00", text(row(list, 2), R.id.tv_price));
    }

    @Test
    public void majorAndUpToThreeSchoolsThroughPickersAndSearches() {
        openFeed();
        TextView major = (TextView) feed.findViewById(R.id.tv_major);
        View add = feed.findViewById(R.id.tv_add_school);
        RecyclerView schools = (RecyclerView) feed.findViewById(R.id.rv_school);

        feed.findViewById(R.id.ll_specialty).performClick();
        // The major route runs SelectMajor, then a category screen, then an expandable list. The
        // final pick restarts the main screen and finishes the picker.
        SelectMajorActivity majors = follow(main, SelectMajorActivity.class);
        tapItem((ListView) majors.findViewById(R.id.lv_fragment_scholarshipmaster), 0); // 文科
        SelectScholarshipMajorActivity arts = follow(majors, SelectScholarshipMajorActivity.class);
        pick((ExpandableListView) arts.findViewById(R.id.el_selectapplymajor), 0, 0); // 法学类: 法学
        Intent back = shadowOf(arts).getNextStartedActivity();
        assertEquals(JalroDexActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(arts.isFinishing());
        // Until the restart intent is delivered to the existing main screen, the feed doesn't show
        // the picked major.
        mainScreen.newIntent(back);
        settle();
        assertEquals(feed, page(FindFragment.class)); // the feed stays open over the home tab
        assertEquals("法学", major.getText().toString());
        assertEquals("m111", tagCode());

        // The majors screen is still reachable. A search there replaces the earlier major: m111
        // becomes m212.
        majors.findViewById(R.id.ll_search_selectmajor).performClick();
        SearchMajorActivity majorSearch = follow(majors, SearchMajorActivity.class);
        search((EditText) majorSearch.findViewById(R.id.ed_searchmajor), "数学");
        ListView found = (ListView) majorSearch.findViewById(R.id.lv_searchmajor);
        assertEquals(2, found.getAdapter().getCount());
        tapItem(found, 1);
        assertEquals("应用数学", major.getText().toString());
        assertEquals("m212", tagCode());

        // Schools are appended in the order picked (s1, then s4 from the search, then s2). After
        // the third, the add button is hidden.
        add.performClick();
        SelectSchoolActivity picker = follow(main, SelectSchoolActivity.class);
        pick((ExpandableListView) picker.findViewById(R.id.el_selectschool), 0, 0); // 北京: 北京大学
        assertEquals("m212,s1", tagCode());
        picker.findViewById(R.id.ll_search_selectschool).performClick();
        SearchSchoolActivity schoolSearch = follow(picker, SearchSchoolActivity.class);
        search((EditText) schoolSearch.findViewById(R.id.ed_searchschool), "复旦");
        tapItem((ListView) schoolSearch.findViewById(R.id.lv_searchschool), 0);
        add.performClick();
        pick((ExpandableListView) follow(main, SelectSchoolActivity.class).findViewById(R.id.el_selectschool), 0, 1);
        assertEquals("m212,s1,s4,s2", tagCode());
        assertEquals("复旦大学", text(row(schools, 1), R.id.tv_school));
        assertEquals(View.GONE, add.getVisibility());

        // Removing a school drops its code and shows the add button again. Closing the major drops
        // m212, leaving only the schools.
        row(schools, 0).findViewById(R.id.iv_school_delete).performClick();
        settle();
        assertEquals("m212,s4,s2", tagCode());
        assertEquals(View.VISIBLE, add.getVisibility());
        feed.findViewById(R.id.iv_close_major).performClick();
        settle();
        assertEquals("s4,s2", tagCode());
        assertEquals("选择专业", major.getText().toString());
    }

    @Test
    public void collectAndLikeFromTheListCountAndReachTheServer() {
        openFeed();
        View first = row(list, 2);
        DocStore.Doc doc = doc(text(first, R.id.tv_recommed_name));
        // The collect count is read first, because the document may already have collectors. Likes
        // are checked as starting from zero.
        int collects = Integer.parseInt(text(first, R.id.tv_collec_number));

        first.findViewById(R.id.cb_collection).performClick();
        settle();
        assertEquals(String.valueOf(collects + 1), text(first, R.id.tv_collec_number));
        assertTrue(doc.collectors.contains(me.userId));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        first.findViewById(R.id.cb_like).performClick();
        settle();
        assertEquals("1", text(first, R.id.tv_like_number));
        assertTrue(doc.likers.contains(me.userId));

        // Tapping both boxes a second time undoes the collect and the like, both on screen and on
        // the server.
        first.findViewById(R.id.cb_collection).performClick();
        first.findViewById(R.id.cb_like).performClick();
        settle();
        assertEquals(String.valueOf(collects), text(first, R.id.tv_collec_number));
        assertEquals("0", text(first, R.id.tv_like_number));
        assertFalse(doc.collectors.contains(me.userId));
        assertFalse(doc.likers.contains(me.userId));
    }

    @Test
    public void previewShowsTheFreePagesAndGoesOnToPrint() {
        openFeed();
        View priced = row(list, 3);
        DocStore.Doc doc = doc(text(priced, R.id.tv_recommed_name));
        priced.findViewById(R.id.ll_preview_controller).performClick();
        DocumentPreviewActivity preview = follow(main, DocumentPreviewActivity.class);
        assertEquals(doc.id, sent("/doc/preview/", "docId"));
        assertEquals(doc.name, text(preview.findViewById(android.R.id.content), R.id.tv_title));
        // The preview starts at page 1 of the three free pages; the document has four pages.
        assertEquals("1/3", text(preview.findViewById(android.R.id.content), R.id.tv_page)); // 4 pages, 3 free before buying

        preview.findViewById(R.id.btn_print).performClick();
        // Printing from the preview converts by docId with printType "2", then opens the
        // confirm-order page.
        ConfirmOrderActivity confirm = follow(preview, ConfirmOrderActivity.class);
        assertEquals(doc.id, sent("/v2/order/convert", "docId"));
        assertEquals("2", sent("/v2/order/convert", "printType"));
        assertEquals(doc.name, text(confirm.findViewById(android.R.id.content), R.id.tv_doc_name));
    }

    @Test
    public void topEarnersThenAnotherUsersPageAndFollow() {
        openFeed();
        feed.findViewById(R.id.ll_top_user).performClick();
        TopUserActivity top = follow(main, TopUserActivity.class);
        ListView ranking = (ListView) top.findViewById(R.id.lv_topuser);
        ListView podium = (ListView) top.findViewById(R.id.ll_top1_3);
        // The top three appear in their own list. Position 1 of the ranking list is the row
        // checked here.
        assertEquals("书山学长", text(podium.getAdapter().getView(0, null, podium), R.id.tv_userName2));
        View fourth = ranking.getAdapter().getView(1, null, ranking);
        assertEquals("职场老王", text(fourth, R.id.tv_userName));
        assertEquals("¥230.00", text(fourth, R.id.tv_userComeIn));

        // Tapping the row opens OtherActivity, which asks for that author's documents by
        // concernedUserId.
        ranking.performItemClick(fourth, 1, 1);
        OtherActivity other = follow(top, OtherActivity.class);
        PrintServer.User author = user("职场老王");
        assertEquals(author.userId, sent("/concern/user/getDocByConcernedUser/", "concernedUserId"));
        RecyclerView page = (RecyclerView) other.findViewById(R.id.xcrecyclerView_otheractivity);
        View head = row(page, 0);
        assertEquals("职场老王", text(head, R.id.tv_username_otheractivity));
        assertEquals("关注", text(head, R.id.tv_follow_otheractivity));

        // Follow toggles: the label turns to 已关注 and the follower count goes up by one. The follow
        // is recorded server-side, and a second tap reverses both.
        head.findViewById(R.id.ll_attention_otheractivity).performClick();
        settle();
        assertEquals("已关注", text(head, R.id.tv_follow_otheractivity));
        assertEquals("1", text(head, R.id.tv_attentionyou_otheractivity));
        assertTrue(MineApi.follows(me).contains(author.userId));
        head.findViewById(R.id.ll_attention_otheractivity).performClick();
        settle();
        assertEquals("0", text(head, R.id.tv_attentionyou_otheractivity));
        assertFalse(MineApi.follows(me).contains(author.userId));
    }
}
