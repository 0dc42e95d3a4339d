/*
 * Runs the first-launch guide: three fragments in a ViewPager, with a CircleIndicator marking the
 * current page. initParms builds the fragment list, findViewLayout looks up the views, and
 * procressUI wires the adapter and indicator to them. procressUI therefore needs both of the
 * others to have run first, or viewPager is null. Leaving the guide is handled by the last
 * fragment, not by this activity.
 */
package com.tormefen.xmprint.module.welcome;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.base.BaseMainActivity;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;
import me.yokeyword.fragmentation.SupportFragment;

public class GuideActivity extends BaseMainActivity {


    protected ViewPager viewPager;
    protected CircleIndicator indicator;

    protected FrameLayout activityGuide;
    private int lastIndex = 2;
    private int curPosition;
    private Button goMain;

    /**
     * Page order is insertion order: OneFragment, TwoFragment, then ThreeFagment.
     */
    private List<SupportFragment> mSupportFragments;
    SamplePagerAdapter myViewPagerAdapter;
    private boolean canJump;

    @Override
    public void initParms(Bundle parms) {
        setAllowFullScreen(true);
        mSupportFragments = new ArrayList<>();
        mSupportFragments.add(new OneFragment());
        mSupportFragments.add(new TwoFragment());
        mSupportFragments.add(new ThreeFagment());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void findViewLayout() {
        initView();

    }

    @Override
    public void procressUI() {

        myViewPagerAdapter = new SamplePagerAdapter(getSupportFragmentManager(), mSupportFragments);
        // The adapter is set before the indicator is bound, because the indicator builds its dots
        // from the adapter's page count.
        viewPager.setAdapter(myViewPagerAdapter);
        indicator.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void requestNetWork() {

    }


    @Override
    public void widgetOnClick(View view) {
        switch (view.getId()) {
            case R.id.gotMain:
                break;
        }
    }

    private Runnable command = new Runnable() {
        @Override
        public void run() {
        }
    };


    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
    }


    public void pageSelected(int curPosition) {
        // ViewPager clamps positions that are out of range, so with three pages a value of 5 lands
        // on the last page.
        viewPager.setCurrentItem(curPosition);

    }


}
