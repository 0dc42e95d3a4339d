/*
 * Follows one user through the library's searches. A keyword typed on the feed is searched on its
 * own, a feed tag opens a tag search whose follow button toggles the tag on the server, and the
 * history screen runs the advanced search and then clears its history. Each step depends on the
 * previous one: the history screen lists the keywords searched earlier in the same test, newest
 * first.
 */
package com.tormefen.xmprint.library;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.find.HistorySearchActivity;
import com.tormefen.xmprint.module.find.SearchResultActivity;
import com.tormefen.xmprint.module.find.SearchResultNewActivity;
import com.tormefen.xmprint.module.home.NewHomePageFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import printserver.LibraryApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching the library: by keyword, by tag (and following it), and the advanced search with its history. */
public class LibrarySearchTest extends LibraryTestBase {

    @Test
    public void keywordThenTagWithFollowThenAdvancedSearchWithHistory() {
        openFeed();
        ((EditText) feed.findViewById(R.id.et_keyword)).setText(" 简历 ");
        feed.findViewById(R.id.tv_search).performClick();
        SearchResultActivity byKeyword = follow(main, SearchResultActivity.class);
        assertEquals("简历", sent("/doc/getDocByWhere/", "key"));
        // A plain keyword search sends an empty tag code and hides the tag bar.
        assertEquals("", sent("/doc/getDocByWhere/", "tagCode"));
        assertEquals(View.GONE, byKeyword.findViewById(R.id.ll_tag).getVisibility());
        assertEquals(6, docCount((RecyclerView) byKeyword.findViewById(R.id.rv_searchResult), 0));

        row((RecyclerView) feed.findViewById(R.id.rv_home_tag), 0).findViewById(R.id.iv_bg).performClick(); // 考研英语
        SearchResultActivity byTag = follow(main, SearchResultActivity.class);
        View follow = byTag.findViewById(R.id.tv_isFollowTag);
        assertEquals("101", sent("/doc/getDocByWhere/", "tagCode"));
        assertEquals("考研英语", text(byTag.findViewById(R.id.ll_tag), R.id.tv_tagName));
        assertEquals(4, docCount((RecyclerView) byTag.findViewById(R.id.rv_searchResult), 0));
        // The label goes 关注, then 已关注, then 关注 again, while the server's followed tags first gain
        // and then lose 101.
        assertEquals("关注", text((View) follow.getParent(), R.id.tv_isFollowTag));
        follow.performClick();
        settle();
        assertEquals("已关注", text((View) follow.getParent(), R.id.tv_isFollowTag));
        assertTrue(LibraryApi.concernTags(me).contains("101"));
        follow.performClick();
        settle();
        assertEquals("关注", text((View) follow.getParent(), R.id.tv_isFollowTag));
        assertFalse(LibraryApi.concernTags(me).contains("101"));

        main.onBackPressed();
        settle();
        // On the home page, tapping the keyword box opens the history screen instead of taking
        // input.
        page(NewHomePageFragment.class).findViewById(R.id.et_keyword).performClick();
        HistorySearchActivity history = follow(main, HistorySearchActivity.class);
        ViewGroup chips = (ViewGroup) history.findViewById(R.id.custom_group_history);
        // The keyword searched at the start of the test is the first history chip.
        assertEquals("简历", text(chips.getChildAt(0), R.id.tv_history_item));
        EditText box = (EditText) history.findViewById(R.id.histpry_search);
        shadowOf(history).setCurrentFocus(box); // the user types into it
        // The IME search action on the history box opens the advanced search with the keyword.
        search(box, "合同");
        SearchResultNewActivity results = follow(history, SearchResultNewActivity.class);
        RecyclerView list = (RecyclerView) results.findViewById(R.id.rv_searchResult);
        ViewGroup tabs = (ViewGroup) results.findViewById(R.id.expandtab_channel);
        assertEquals("合同", sent("/doc/getDocByCateOrLabel/", "keyword"));
        assertEquals(6, docCount(list, 0));
        tapRow(dropDown(tabs, 0, R.id.listView), 2); // 文件大小降序
        assertEquals("2", sent("/doc/getDocByCateOrLabel/", "order"));
        assertEquals("文件大小降序", title(tabs, 0));
        tapRow(dropDown(tabs, 1, R.id.listView), 1); // docx
        assertEquals("docx", sent("/doc/getDocByCateOrLabel/", "fileType"));
        // Choosing a file type keeps the sort order chosen before, and the six results drop to
        // four docx files.
        assertEquals("2", sent("/doc/getDocByCateOrLabel/", "order"));
        assertEquals(4, docCount(list, 0));

        results.findViewById(R.id.et_keyword).performClick();
        history = follow(results, HistorySearchActivity.class);
        chips = (ViewGroup) history.findViewById(R.id.custom_group_history);
        // The newest search, 合同, now comes first.
        assertEquals("合同", text(chips.getChildAt(0), R.id.tv_history_item));
        history.findViewById(R.id.iv_delete_history).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, chips.getChildCount());
        assertTrue(LibraryApi.history(me).isEmpty());
    }
}
