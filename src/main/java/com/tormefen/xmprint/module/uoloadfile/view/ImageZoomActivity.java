/*
 * Pages through a list of ImageItem handed in the launch bundle. initParms reads the serialized
 * list and the starting index. findViewLayout then builds a ViewPager whose pages decode each
 * source file at reduced size, and the title follows the current page. The pager creates and
 * removes pages as the user swipes, so only the pages near the current one exist as views.
 */
package com.tormefen.xmprint.module.uoloadfile.view;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.uoloadfile.model.ImageItem;
import com.tormefen.xmprint.module.uoloadfile.util.IntentConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览: the selected pictures, one page each, with "n/total" as the title.
 */
public class ImageZoomActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts empty, so a missing list gives zero pages instead of a null pointer.
     */
    private List<ImageItem> mDataList = new ArrayList<>();
    private int currentPosition;
    private TextView mTvTitle;

    @Override
    @SuppressWarnings("unchecked")
    public void initParms(Bundle parms) {
        if (parms != null) {
            // Read as a Serializable, so the sender must store a serializable List of ImageItem
            // under this key; a missing key keeps the empty list.
            List<ImageItem> list = (List<ImageItem>) parms.getSerializable(IntentConstants.EXTRA_IMAGE_LIST);
            if (list != null) {
                mDataList = list;
            }
            // Defaults to the first page when no index is given.
            currentPosition = parms.getInt(IntentConstants.EXTRA_CURRENT_IMG_POSITION, 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_image_zoom;
    }

    @Override
    public void findViewLayout() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is the ImageView object itself, which instantiateItem returns and
                // destroyItem removes.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageZoomActivity.this);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 2 decodes every other pixel in each direction, a quarter of the
                // memory; a 4000x3000 photo loads as 2000x1500.
                options.inSampleSize = 2;
                // BitmapFactory returns null for a file it cannot decode, which leaves that page
                // blank.
                imageView.setImageBitmap(BitmapFactory.decodeFile(mDataList.get(position).sourcePath, options));
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        // For index 0 the pager does not change page, so no onPageSelected arrives; showTitle is
        // called directly so the title is set in every case.
        pager.setCurrentItem(currentPosition);
        showTitle(currentPosition);
    }

    private void showTitle(int position) {
        // Positions are zero-based, so page 0 of 5 reads "1/5".
        mTvTitle.setText((position + 1) + "/" + mDataList.size());
    }

    @Override
    public void procressUI() {
    }

    @Override
    public void requestNetWork() {
    }

    @Override
    public void widgetOnClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
