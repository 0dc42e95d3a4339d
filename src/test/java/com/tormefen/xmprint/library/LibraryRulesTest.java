/*
 * Checks the rules the library screens keep, using the base class helpers. The first test covers
 * where each cell of the home's channel tables leads, and shows that with an empty token the
 * channel picture, a tag cell and the keyword box all open the login screen. The second covers the
 * preview: a bought document, a document given by MD5, and an MD5 the store does not have. The
 * third covers the major picker with its cached list, the major search, and a keyword search with
 * no results. Each test sets the state it needs, such as the token, Constant.from or a purchase,
 * before it builds the screen.
 */
package com.tormefen.xmprint.library;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.find.SearchMajorActivity;
import com.tormefen.xmprint.module.find.SearchResultActivity;
import com.tormefen.xmprint.module.find.SearchResultNewActivity;
import com.tormefen.xmprint.module.find.SelectMajorActivity;
import com.tormefen.xmprint.module.find.SelectProfessionMajorActivity;
import com.tormefen.xmprint.module.home.ChannelFragment;
import com.tormefen.xmprint.module.home.NewHomePageFragment;
import com.tormefen.xmprint.module.login.LoginActivity;
import com.tormefen.xmprint.module.preview.DocumentPreviewActivity;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;
import com.tormefen.xmservice.utils.TokenUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import printserver.DocStore;
import printserver.PrintServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the library jobs rest on: where home's cells lead and the token they need, preview limits, empty and picker searches. */
public class LibraryRulesTest extends LibraryTestBase {

    /** Cell (row r, column c) of the table of channel i on the library home. */
    static View cell(ViewGroup grid, int i, int r, int c) {
        // Channel i is child i of the grid. Its last child is the table, whose children are rows
        // of cells; cell(grid, 1, 0, 1) is the second cell of the first row of 职场.
        ViewGroup channel = (ViewGroup) grid.getChildAt(i);
        return ((ViewGroup) ((ViewGroup) channel.getChildAt(channel.getChildCount() - 1)).getChildAt(r)).getChildAt(c);
    }

    @Test
    public void homeCellsOpenTheirTagOrCategoryOnlyWithAToken() {
        ViewGroup grid = openLibraryHome();
        cell(grid, 0, 0, 0).performClick(); // 考研: 考研英语 is a tag
        SearchResultActivity byTag = follow(main, SearchResultActivity.class);
        // A tag cell opens the keyword search with the tag's code, 101, and shows the tag's name
        // in the tag bar.
        assertEquals("101", sent("/doc/getDocByWhere/", "tagCode"));
        assertEquals("考研英语", text(byTag.findViewById(R.id.ll_tag), R.id.tv_tagName));

        cell(grid, 1, 0, 1).performClick(); // 职场: 合同 is a category of the channel
        settle();
        View channel = page(ChannelFragment.class);
        // A category cell opens the channel with that category already chosen, shown as the title
        // of tab 0.
        assertEquals("c12", sent("/doc/getDocByCateOrLabel/", "cateCodes"));
        assertEquals("合同", title((ViewGroup) channel.findViewById(R.id.expandtab_channel), 0));

        // Pops the channel page so the home grid is showing again.
        main.onBackPressed();
        settle();
        TokenUtil.storeToken(main, ""); // signed out: each tap asks for a login instead
        // Three entry points: the third channel's picture, a tag cell and the keyword box.
        View[] taps = {((ViewGroup) grid.getChildAt(2)).getChildAt(0), cell(grid, 0, 0, 1),
                page(NewHomePageFragment.class).findViewById(R.id.et_keyword)};
        for (View tap : taps) {
            tap.performClick();
            settle();
            // getNextStartedActivity takes the intent off the queue, so the null on the next line
            // shows that each tap started exactly one activity.
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // Still only the one entry from opening the library home: none of the taps pushed a page.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    DocumentPreviewActivity preview(String key, java.io.Serializable value, int from) {
        // Set before the activity is built; each test passes its own value.
        Constant.from = from;
        DocumentPreviewActivity activity = Robolectric.buildActivity(DocumentPreviewActivity.class,
                new Intent().putExtra(key, value)).setup().get();
        settle();
        return activity;
    }

    @Test
    public void previewShowsAllPagesOnceBoughtByMd5WithoutPrintAndSaysWhenNone() {
        DocStore.Doc doc = doc("2018考研数学一笔记第1册.docx"); // ¥3.00, 4 pages
        // Records a purchase of the document by the test user on the server.
        DocStore.of(server).buy(doc, me);
        // docBean is an inner class, so it is created through an instance of DefaultDocList.
        DefaultDocList.docBean bean = new DefaultDocList().new docBean();
        bean.id = Integer.parseInt(doc.id);
        bean.docName = doc.name;
        DocumentPreviewActivity bought = preview("docBean", bean, 2);
        // The bought document shows all of its 4 pages, and the print button stays visible.
        assertEquals("1/4", text(bought.findViewById(android.R.id.content), R.id.tv_page));
        assertEquals(View.VISIBLE, bought.findViewById(R.id.btn_print).getVisibility());

        DocumentPreviewActivity byMd5 = preview("MD5", doc.md5, 1);
        // A document given by MD5 is asked for by that MD5. It also shows all 4 pages but hides
        // the print button.
        assertEquals(doc.md5, sent("/doc/getPreviewByMd5/", "md5"));
        assertEquals("1/4", text(byMd5.findViewById(android.R.id.content), R.id.tv_page));
        assertEquals(View.GONE, byMd5.findViewById(R.id.btn_print).getVisibility());

        // An MD5 the store does not have ends in the unsupported-preview toast.
        preview("MD5", "0123456789abcdef0123456789abcdef", 1);
        assertEquals("此文件暂不支持预览", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptySearchAndMajorPickerRules() {
        openFeed();
        feed.findViewById(R.id.ll_specialty).performClick();
        SelectMajorActivity majors = follow(main, SelectMajorActivity.class);
        majors.findViewById(R.id.tv_professionmaster_selectmajor).performClick();
        settle();
        ListView professional = (ListView) majors.getSupportFragmentManager().findFragmentById(R.id.ll_selectmajor).getView()
                .findViewById(R.id.lv_fragment_professionmaster);
        // Taps the first professional group through the list's item click, which opens the
        // professional major screen.
        professional.performItemClick(professional.getAdapter().getView(0, null, professional), 0, 0); // 工科
        SelectProfessionMajorActivity engineering = follow(majors, SelectProfessionMajorActivity.class);
        pick((ExpandableListView) engineering.findViewById(R.id.el_selectapplymajor), 0, 0); // 计算机类: 计算机技术
        // The choice made on the picker screen shows up on the feed, and the feed reloads with the
        // major's tag code p111.
        assertEquals("计算机技术", ((TextView) feed.findViewById(R.id.tv_major)).getText().toString());
        assertEquals("p111", tagCode());

        int loads = 0;
        feed.findViewById(R.id.ll_specialty).performClick();
        majors = follow(main, SelectMajorActivity.class);
        // Counts the major list requests made by this user; opening the picker a second time adds
        // none.
        for (PrintServer.Req r : server.requests) if (r.path.equals("/tag/getMajor/") && r.user() == me) loads++;
        assertEquals("the list saved under this token is used again", 1, loads);
        majors.findViewById(R.id.ll_search_selectmajor).performClick();
        SearchMajorActivity search = follow(majors, SearchMajorActivity.class);
        EditText box = (EditText) search.findViewById(R.id.ed_searchmajor);
        // An empty keyword is turned down with a toast.
        search(box, "");
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        search(box, "计算机"); // professional majors are not searched
        assertEquals(0, ((ListView) search.findViewById(R.id.lv_searchmajor)).getAdapter().getCount());

        SearchResultNewActivity nothing = Robolectric.buildActivity(SearchResultNewActivity.class,
                new Intent().putExtra("keyword", "没有这个词")).setup().get();
        settle();
        // With no results, the empty layout is shown, the tab bar stays visible and a toast says
        // so.
        assertEquals(View.VISIBLE, nothing.findViewById(R.id.ll_empty_result).getVisibility());
        assertEquals(View.VISIBLE, nothing.findViewById(R.id.expandtab_channel).getVisibility());
        assertEquals("没有搜索到数据", ShadowToast.getTextOfLatestToast());
    }
}
