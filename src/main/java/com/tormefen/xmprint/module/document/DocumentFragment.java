/*
 * Hosts four document lists as pages of a ViewPager linked to a TabLayout, in the order upload,
 * collection, bought, report. Setup happens in steps: initParms creates the child list,
 * findViewLayout finds the pager and tabs and registers on the default EventBus, and procressUI
 * fills the list and attaches the adapter, so procressUI needs both earlier steps. The fragment
 * also talks to itself through the bus. Becoming visible posts the selected tab index, and the
 * subscriber either reselects that tab or, for any non-numeric string, reloads the children.
 */
package com.tormefen.xmprint.module.document;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.utils.StatusBarUtil;
import com.tormefen.xmprint.module.base.BaseLazyLoadFragment;
import com.tormefen.xmprint.module.base.BaseLazyMainFragment;
import com.tormefen.xmprint.module.base.IFragmentInteractionListener;
import com.tormefen.xmprint.module.document.child.BoughtDocumentFragment;
import com.tormefen.xmprint.module.document.child.CollectionDocumentFragment;
import com.tormefen.xmprint.module.document.child.ReportDocumentFragment;
import com.tormefen.xmprint.module.document.child.UploadDocumentFragment;
import com.tormefen.xmprint.module.main.JalroDexActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 文档管理界面
 */
public class DocumentFragment extends BaseLazyMainFragment {

    /**
     * getCount and getPageTitle both read this array, so its order must match the children added
     * in procressUI: index 0 upload, 1 collection, 2 bought, 3 report.
     */
    private static final String[] TAB_TITLES = new String[]{"我上传的", "我收藏的","我购买的","我发布的"};
    private View mRootView;
    /**
     * Holds the position most recently requested from the adapter's getItem.
     */
    private int position;
    protected View rootView;
    public TabLayout mTabLayout;
    protected ViewPager mViewPager;
    /**
     * Null until initParms; holds the children that getItem returns by index and that the bus
     * subscriber reloads.
     */
    private List<Fragment> mFragments = null;
    public IFragmentInteractionListener mListener;

    public interface NotifyCallback {
        void inotify();
    }

    public static DocumentFragment newInstance() {
        DocumentFragment documentFragment = new DocumentFragment();
        return documentFragment;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, otherwise attaching fails with a
        // RuntimeException naming the context.
        if (context instanceof IFragmentInteractionListener){
            this.mListener = (IFragmentInteractionListener)context;
        }else {
            throw new RuntimeException(context.toString()
                    + " must implement IFragmentInteractionListener");
        }
    }
    /**
     * Receives the selected tab index as a decimal string, posted by onHiddenChanged; any other
     * String posted on the default bus (the "ssss" sent after publish, list or delist) reloads
     * the lists whose views exist.
     */
    @Subscribe
    public void onEventMainThread(String event) {
        // Events that arrive before initView has found the pager are ignored.
        if (mViewPager !=null){
            // onHiddenChanged posts "-1" when no tab is selected; the minus sign fails this
            // pattern, so that case takes the reload branch instead of moving the pager.
            if (!event.matches("\\d+")) {
                for (Fragment fragment : mFragments) {
                    // Only children that currently have a view are asked to reload.
                    if (fragment.getView() != null) ((BaseLazyLoadFragment) fragment).requestNetWork();
                }
                return;
            }
            mViewPager.setCurrentItem(Integer.parseInt(event));
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the fragment stops receiving bus events once
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    @Override
    public View getRootView(View view) {
        // Kept so that findViewLayout and procressUI can look up views inside the inflated layout.
        mRootView = view;
        return mRootView;
    }

    @Override
    public void initParms(Bundle parms) {

        // Must run before procressUI, which appends to this list.
        mFragments = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.document_fragment_layout;
    }

    @Override
    public void findViewLayout() {
        initView(mRootView);
    }

    @Override
    public void widgetOnClick(View view) {

    }

    @Override
    public void procressUI() {
        // Added in the same order as TAB_TITLES because getItem returns them by index.
        mFragments.add(UploadDocumentFragment.newsInstance(null));
        mFragments.add(CollectionDocumentFragment.newsInstance(null));
        mFragments.add(BoughtDocumentFragment.newsInstance(null));
        mFragments.add(ReportDocumentFragment.newsInstance(null));
        //viewpager加载adapter
        final ViewPager viewPager = (ViewPager) mRootView.findViewById(R.id.view_pager);
        // The local viewPager and the field mViewPager come from the same id, so the adapter and
        // the tab linking refer to one pager.
        mViewPager.setAdapter(new DocumentPagerAdapter(getChildFragmentManager()));

        //TabLayout
        TabLayout tabLayout = (TabLayout) mRootView.findViewById(R.id.tab_layout);
        // Linking after the adapter is set lets TabLayout build its tabs from getPageTitle, one
        // tab per title.
        mTabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void requestNetWork() {

    }
    /**
     * As a FragmentPagerAdapter on the child manager, getItem is asked for a page only when the
     * manager does not already hold it.
     */
    private class DocumentPagerAdapter extends FragmentPagerAdapter {

        public DocumentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment mFragment = null;
            DocumentFragment.this.position = position;
            // Positions 0 to 3 map to the same index in mFragments; any other position throws, and
            // getCount keeps the pager within 0 to 3.
            switch (position) {
                case 0:
                    mFragment = mFragments.get(0);
                    break;
                case 1:
                    mFragment = mFragments.get(1);
                    break;
                case 2:
                    mFragment = mFragments.get(2);
                    break;
                case 3:
                    mFragment = mFragments.get(3);
                    break;
                default:
                    throw new IllegalStateException("There's no fragment for position " + position);
            }
            return mFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When the fragment is shown again it restyles the status bar, then asks itself over
            // the bus to show the selected tab.
            StatusBarUtil.titlestatusbar(_mActivity);
            ((JalroDexActivity)getActivity()).setHidden(true);
            // For example, with the third tab selected this posts "2", and onEventMainThread moves
            // the pager to item 2.
            EventBus.getDefault().post(""+mTabLayout.getSelectedTabPosition());
            Log.d("BBB","post event -=-----");
        }
    }


    private void initView(View rootView) {
        mTabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) rootView.findViewById(R.id.view_pager);

        // Registration happens once the views exist and is undone in onDestroy.
        EventBus.getDefault().register(this);

    }

}
