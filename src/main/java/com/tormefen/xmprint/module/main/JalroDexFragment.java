/*
 * Keeps the four tab pages in the child fragment manager. All are added once and switched by
 * hiding and showing, so each keeps its state. The static index is the shared switch: procressUI
 * shows the tab it names, showTab writes it, and JalroDexActivity sets it to choose the tab for
 * the next showTab. Pages asked for by StartBrotherEvent are started through this fragment rather
 * than inside a tab.
 */
package com.tormefen.xmprint.module.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.event.StartBrotherEvent;
import com.tormefen.xmprint.module.base.BaseFragment;
import com.tormefen.xmprint.module.document.DocumentFragment;
import com.tormefen.xmprint.module.home.JalroDexHomePageFragment;
import com.tormefen.xmprint.module.home.NewOrderHomeListFragment;
import com.tormefen.xmprint.module.mine.MineFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The four tabs of the main screen with their bottom bar: 0 home, 1 print orders, 2 documents,
 * 3 mine. A page that a tab opens (StartBrotherEvent) is started over the whole screen.
 */
public class JalroDexFragment extends BaseFragment {
    /** The tab shown when the main screen is entered. */
    public static int index = 0;
    /** Whether push notifications are on (set by Settings). */
    public static boolean isOpenPush;
    /** Whether the push state has been read from the server (set by Settings). */
    public static boolean isPush;

    private final SupportFragment[] tabs = new SupportFragment[4];
    private final TextView[] tabButtons = new TextView[4];
    /**
     * -1 until procressUI copies index into it; from then on it always names the shown tab.
     */
    private int current = -1;

    @Override
    public void initParms(Bundle parms) {
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_jalrodex;
    }

    @Override
    public void findViewLayout() {
        int[] ids = {R.id.tab_home, R.id.tab_print, R.id.tab_document, R.id.tab_mine};
        for (int i = 0; i < ids.length; i++) {
            tabButtons[i] = (TextView) getRootView().findViewById(ids[i]);
            tabButtons[i].setOnClickListener(this);
        }
    }

    @Override
    public void procressUI() {
        tabs[0] = new JalroDexHomePageFragment();
        tabs[1] = new NewOrderHomeListFragment();
        tabs[2] = new DocumentFragment();
        tabs[3] = new MineFragment();
        // The starting tab comes from index, e.g. index 1 shows the orders tab and hides the other
        // three.
        current = index;
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // After recreation the manager still holds the tabs under "tab0" to "tab3". Those are
            // taken over in place of the fresh instances, which would otherwise be added a second
            // time.
            SupportFragment restored = (SupportFragment) manager.findFragmentByTag("tab" + i);
            if (restored != null) {
                tabs[i] = restored;
            } else {
                transaction.add(R.id.fl_tab_container, tabs[i], "tab" + i);
            }
            if (i != current) {
                transaction.hide(tabs[i]);
            } else {
                transaction.show(tabs[i]);
            }
        }
        // commitAllowingStateLoss lets the transaction go through even after the state has been
        // saved, at the cost of it not being part of that saved state.
        transaction.commitAllowingStateLoss();
        selectButton();
    }

    @Override
    public void requestNetWork() {
    }

    @Override
    public void widgetOnClick(View view) {
        // Buttons are matched by identity in the order of ids above, so button i shows tab i.
        for (int i = 0; i < tabButtons.length; i++) {
            if (view == tabButtons[i]) {
                showTab(i);
            }
        }
    }

    /** Closes the pages started over the tabs. */
    public void closeStartedPages() {
        // A null name with POP_BACK_STACK_INCLUSIVE empties the whole back stack of the manager
        // holding this fragment.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /** Whether tab i is the one shown. */
    public boolean shows(int i) {
        return i == current;
    }

    /** Shows tab i and remembers it in index. */
    public void showTab(int i) {
        index = i;
        // index is written even when nothing is switched, so a call before procressUI, e.g.
        // showTab(2), still makes procressUI open on tab 2.
        if (i == current || tabs[i] == null) {
            return;
        }
        // Only the previously shown tab is hidden; i must lie in 0..3.
        getChildFragmentManager().beginTransaction().show(tabs[i]).hide(tabs[current]).commitAllowingStateLoss();
        current = i;
        selectButton();
    }

    private void selectButton() {
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setSelected(i == current);
        }
    }

    @Subscribe
    public void onEventMainThread(StartBrotherEvent event) {
        start(event.targetFragment);
    }

    @Override
    public void onDestroy() {
        // Unsubscribed before the base teardown, pairing with the register in initParms.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
