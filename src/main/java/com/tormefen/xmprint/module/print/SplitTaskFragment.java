/*
 * Shows the split-order page. initView binds the widgets of fragment_split_task_layout and makes
 * this fragment their click listener. procressUI sets the title and the left button, and
 * requestNetWork fills the printer list with inflated item rows. widgetOnClick tells clicks apart
 * by view id: the confirm button opens TaskRunningFragment and the back icon hands off to the host
 * activity's back handling.
 */
package com.tormefen.xmprint.module.print;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.base.BaseBackFragment;

/**
 * 描述：拆分订单执行执行页
 */
public class SplitTaskFragment extends BaseBackFragment implements View.OnClickListener {

    protected ImageView mIvBack;
    protected TextView mTvTitle;
    protected TextView mTvLeftBtn;
    protected ImageView mIvSplitIcon;
    protected TextView mTvSplitName;
    protected TextView mTvSplitPages;
    protected TextView mTvSplitCount;
    protected TextView mTvSplitTotalPages;
    protected TextView mTvChiooseOrderNum;
    protected TextView mTvSplitOrderTime;
    protected TextView mTvSplitPrintAddress;
    protected LinearLayout mLlSplitPrinter;
    protected Button mBtnSplitOk;

    @Override
    public boolean isNeedSwipeBack() {
        return true;
    }

    @Override
    public void procressUI() {
        // procressUI uses mTvTitle and mTvLeftBtn, so initView must already have run through
        // findViewLayout, or these fields are still null.
        mTvTitle.setText("拆分订单");
        mTvLeftBtn.setText("取消订单");
        mTvLeftBtn.setTextColor(_mActivity.getResources().getColor(R.color.color999999));
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_split_task_layout;
    }

    @Override
    public void findViewLayout() {
        // Binding looks up every widget inside mContextView, so that view must already be inflated
        // from getLayoutId's layout when this hook runs.
        initView(mContextView);
    }

    @Override
    public void requestNetWork() {
        addPrinterLayout();
    }

    @Override
    public void widgetOnClick(View view) {
        if (view.getId() == R.id.iv_back) {
            _mActivity.onBackPressed();
        } else if (view.getId() == R.id.tv_left_btn) {//取消订单

        } else if (view.getId() == R.id.btn_split_ok) {//拆分操作
            // Opens the task running page with null arguments, so that fragment gets no Bundle
            // data from this page.
            start(TaskRunningFragment.newInstance(null));
        }
    }

    public static SplitTaskFragment newInstance(Bundle args) {
        SplitTaskFragment fragment = new SplitTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        // Only the back icon, the left button and the confirm button get this fragment as
        // listener, which matches the three ids checked in widgetOnClick.
        mIvBack.setOnClickListener(this);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvLeftBtn = view.findViewById(R.id.tv_left_btn);
        mTvLeftBtn.setOnClickListener(this);
        mIvSplitIcon = view.findViewById(R.id.iv_split_icon);
        mTvSplitName = view.findViewById(R.id.tv_split_name);
        mTvSplitPages = view.findViewById(R.id.tv_split_pages);
        mTvSplitCount = view.findViewById(R.id.tv_split_count);
        mTvSplitTotalPages = view.findViewById(R.id.tv_split_total_pages);
        mTvChiooseOrderNum = view.findViewById(R.id.tv_chioose_order_num);
        mTvSplitOrderTime = view.findViewById(R.id.tv_split_order_time);
        mTvSplitPrintAddress = view.findViewById(R.id.tv_split_printAddress);
        mLlSplitPrinter = view.findViewById(R.id.ll_split_printer);
        mBtnSplitOk = view.findViewById(R.id.btn_split_ok);
        mBtnSplitOk.setOnClickListener(this);
    }

    private void addPrinterLayout() {
        for (int i = 0; i < 5; i++) {
            // Inflating with a null parent ignores the layout_ attributes on the item's root, and
            // addView then applies default LinearLayout parameters. Each call appends five more
            // rows and removes none, so repeated calls make the list grow.
            LinearLayout itemLl = (LinearLayout) LayoutInflater.from(_mActivity).inflate(R.layout.item_split_task_layout, null);
            mLlSplitPrinter.addView(itemLl);
        }
    }
}
