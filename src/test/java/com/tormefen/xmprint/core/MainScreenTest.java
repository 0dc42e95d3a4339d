/*
 * Exercises JalroDexActivity, whose JalroDexFragment, tagged by its class name, holds four child
 * tab fragments tagged "tab0" to "tab3", with exactly one shown. The static tab index, the
 * update-cancel flag and the fake server's releases survive between tests, so they are reset
 * before each one. Tabs are switched from the bar, from a page callback, and by re-entering with a
 * new intent. The update check is tested per channel, per version and with a forced release.
 */
package com.tormefen.xmprint.core;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.tormefen.xmprint.AppTestBase;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.utils.UploadConstants;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmprint.module.news.NewsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main screen's tabs, the pages they open, and the update check. */
public class MainScreenTest extends AppTestBase {

    @Before
    public void setUp() {
        // Static state persists across tests in one JVM, so the tab index, update flag and
        // releases start from known values.
        JalroDexFragment.index = 0;
        UploadConstants.cancelUpdateThisTime = false;
        server.releases.clear();
    }

    /**
     * Two-level lookup: JalroDexFragment by class-name tag, then the tab by "tab" plus its index
     * in its child manager.
     */
    private static Fragment tab(JalroDexActivity main, int i) {
        return main.getSupportFragmentManager().findFragmentByTag(JalroDexFragment.class.getName())
                .getChildFragmentManager().findFragmentByTag("tab" + i);
    }

    /**
     * Returns the index of the only non-hidden tab, or -1 if all are hidden. It fails the test if
     * two tabs are shown at once.
     */
    private static int shownTab(JalroDexActivity main) {
        int shown = -1;
        for (int i = 0; i < 4; i++) {
            if (!tab(main, i).isHidden()) {
                assertEquals("one tab shown", -1, shown);
                shown = i;
            }
        }
        return shown;
    }

    @Test
    public void tabsSwitchByBarByPagesAndOnReentry() {
        ActivityController<JalroDexActivity> controller = Robolectric.buildActivity(JalroDexActivity.class).setup();
        JalroDexActivity main = controller.get();
        settleAnswers();
        assertEquals(0, shownTab(main));

        main.findViewById(R.id.tab_document).performClick();
        settleAnswers();
        assertEquals(2, shownTab(main));
        assertTrue(main.findViewById(R.id.tab_document).isSelected());

        // A page can switch tabs through onFragmentInteraction, without touching the bar.
        main.onFragmentInteraction(3);
        settleAnswers();
        assertEquals(3, shownTab(main));

        // The index is set before re-entry, and newIntent reads it to show tab 1.
        JalroDexFragment.index = 1;
        controller.newIntent(new Intent(main, JalroDexActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        settleAnswers();
        assertEquals(1, shownTab(main));
    }

    @Test
    public void recreatedMainScreenKeepsItsFourTabs() {
        ActivityController<JalroDexActivity> controller = Robolectric.buildActivity(JalroDexActivity.class).setup();
        settleAnswers();
        // After recreation there must still be exactly four tabs, with no duplicates added, and
        // tab 0 shown.
        controller.recreate();
        settleAnswers();
        JalroDexActivity main = controller.get();
        assertEquals(4, main.getSupportFragmentManager().findFragmentByTag(JalroDexFragment.class.getName())
                .getChildFragmentManager().getFragments().size());
        assertEquals(0, shownTab(main));
    }

    @Test
    public void aTabOpensItsPageOverTheTabsAndBackCloses() {
        JalroDexFragment.index = 3;
        JalroDexActivity main = Robolectric.buildActivity(JalroDexActivity.class).setup().get();
        settleAnswers();
        // The message row on tab 3 opens NewsFragment over the tabs and hides the whole
        // JalroDexFragment.
        tab(main, 3).getView().findViewById(R.id.rl_message_minefragment).performClick();
        settleAnswers();

        Fragment page = main.getSupportFragmentManager().findFragmentByTag(NewsFragment.class.getName());
        assertTrue(page.isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(JalroDexFragment.class.getName()).isHidden());

        // Back removes the page instead of finishing the activity.
        main.onBackPressed();
        settleAnswers();
        assertNull(main.getSupportFragmentManager().findFragmentByTag(NewsFragment.class.getName()));
        assertFalse(main.isFinishing());
    }

    @Test
    public void updateOfferedOnlyForHigherVersionOfThisChannel() {
        // A release for another channel is ignored. The request still carries this build's channel
        // and version code, and no dialog appears.
        server.publishRelease("other", 9, "9.0", false);
        Robolectric.buildActivity(JalroDexActivity.class).setup();
        waitFor(() -> server.last("/user/getUpdateInfo/") != null);
        settleAnswers();
        assertEquals("official", server.last("/user/getUpdateInfo/").str("channelId"));
        assertEquals("1", server.last("/user/getUpdateInfo/").str("versionCode"));
        assertNull(ShadowDialog.getLatestDialog());

        server.publishRelease("official", 2, "1.1.0", false);
        // Request mark, so the wait needs a new update check and not the earlier one.
        int asked = server.requests.size();
        Robolectric.buildActivity(JalroDexActivity.class).setup();
        waitFor(() -> server.requests.size() > asked && ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新版本 v1.1.0", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        // An optional release shows the "not now" button.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_UpdateNo).getVisibility());

        server.publishRelease("official", 3, "1.2.0", true);
        Robolectric.buildActivity(JalroDexActivity.class).setup();
        // Waits for a new dialog object, since the earlier one is still the latest until it
        // appears. A forced release hides the "not now" button.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_UpdateNo).getVisibility());
    }
}
