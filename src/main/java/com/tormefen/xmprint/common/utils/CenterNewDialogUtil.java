/*
 * A fragment dialog configured through chained setters, whose values the overridden getters hand
 * to BaseCenterDialog in place of its own. create stores the FragmentManager that show then uses
 * to add the fragment under its tag. bindView, an override of the base class, passes the view it
 * receives to the ViewListener when one is set. The bundle saves the layout, size, dim and
 * outside-cancel values across recreation, while the listener, manager, tag and destroy callback
 * are held only in fields.
 */
package com.tormefen.xmprint.common.utils;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentManager;
import android.view.View;

public class CenterNewDialogUtil extends BaseCenterDialog {

    /**
     * 数据储存Key
     */
    private static final String KEY_LAYOUT_RES = "center_layout_res";
    private static final String KEY_DIM = "center_dim";
    private static final String KEY_HEIGHT = "center_height";
    private static final String KEY_WIDTH = "center_width";
    private static final String KEY_CANCEL_OUTSIDE = "center_cancel_outside";

    //--------------------------------------------------------------
    private FragmentManager mFragmentManager;
    private ViewListener mViewListener;
    private float mDimAmount;
    @LayoutRes
    private int mLayoutRes;
    private boolean mIsCancelOutside;
    private String mTag;
    private int mHeight;
    private int mWidth;

    FragmentDestoryImpl fragmentDestory;

    /**
     * The super. calls reach the base implementations rather than the overrides below, so the
     * fields start from the base class defaults.
     */
    public CenterNewDialogUtil() {
        mIsCancelOutside = super.getCancelOutside();
        mTag = super.getFragmentTag();
        mDimAmount = super.getDimAmount();
        mHeight = super.getHeight();
        mWidth = super.getWidth();
    }

    public static CenterNewDialogUtil create(FragmentManager fragmentManager) {
        CenterNewDialogUtil baseDialog = new CenterNewDialogUtil();
        baseDialog.setFragmentManager(fragmentManager);
        return baseDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment gets a bundle; a fresh one keeps the values given through the
        // setters.
        if (null != savedInstanceState) {
            mLayoutRes = savedInstanceState.getInt(KEY_LAYOUT_RES);
            mHeight = savedInstanceState.getInt(KEY_HEIGHT);
            mWidth = savedInstanceState.getInt(KEY_WIDTH);
            mDimAmount = savedInstanceState.getFloat(KEY_DIM);
            mIsCancelOutside = savedInstanceState.getBoolean(KEY_CANCEL_OUTSIDE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The tag is not saved, so after recreation the constructor sets mTag back to the base
        // default.
        outState.putInt(KEY_LAYOUT_RES, mLayoutRes);
        outState.putInt(KEY_HEIGHT, mHeight);
        outState.putInt(KEY_WIDTH, mWidth);
        outState.putFloat(KEY_DIM, mDimAmount);
        outState.putBoolean(KEY_CANCEL_OUTSIDE, mIsCancelOutside);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void bindView(View view) {
        // The listener is not saved in the bundle, so after the fragment is recreated this branch
        // is skipped and the view is left unbound.
        if (null != mViewListener) {
            mViewListener.bindView(view);
        }
    }

    @Override
    public int getLayoutRes() {
        return mLayoutRes;
    }

    public CenterNewDialogUtil setFragmentManager(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
        return this;
    }

    public CenterNewDialogUtil setViewListener(ViewListener viewListener) {
        this.mViewListener = viewListener;
        return this;
    }

    public CenterNewDialogUtil setLayoutRes(@LayoutRes int layoutRes) {
        this.mLayoutRes = layoutRes;
        return this;
    }

    public CenterNewDialogUtil setCancelOutside(boolean cancel) {
        this.mIsCancelOutside = cancel;
        return this;
    }

    public CenterNewDialogUtil setTag(String tag) {
        this.mTag = tag;
        return this;
    }

    public CenterNewDialogUtil setDimAmount(float dimAmount) {
        this.mDimAmount = dimAmount;
        return this;
    }

    public CenterNewDialogUtil setHeight(int height) {
        this.mHeight = height;
        return this;
    }

    public CenterNewDialogUtil setWidth(int width) {
        this.mWidth = width;
        return this;
    }

    @Override
    public float getDimAmount() {
        return mDimAmount;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public boolean getCancelOutside() {
        return mIsCancelOutside;
    }

    @Override
    public String getFragmentTag() {
        return mTag;
    }

    /**
     * Needs setFragmentManager (create does this) first. commitAllowingStateLoss lets the add go
     * through even after the host has saved its state, though that transaction may then be lost on
     * restore.
     */
    public BaseCenterDialog show() {
        mFragmentManager
                .beginTransaction()
                .add(this, getFragmentTag())
                .commitAllowingStateLoss();
        return this;
    }

    public interface ViewListener {
        void bindView(View view);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback runs after the base teardown, and only when setFragmentDestory supplied
        // one.
        if (fragmentDestory != null) {
            fragmentDestory.destory();
        }

    }

    public void setFragmentDestory(FragmentDestoryImpl f) {
        fragmentDestory = f;
    }

    public interface FragmentDestoryImpl {
        void destory();
    }



    @Override
    public void onStop() {
        super.onStop();

    }
}
