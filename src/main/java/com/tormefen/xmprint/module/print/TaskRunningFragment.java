/*
 * Shows the task-running page. initView binds the widgets of fragment_task_running_layout and
 * registers this fragment as listener on four of them. procressUI sets the title and the left
 * button text, and requestNetWork fills the printer container with inflated rows. widgetOnClick
 * dispatches on view id, and only the back icon has an effect: it defers to the host activity's
 * back handling.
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
 * 描述：任务执行页面
 */
public class TaskRunningFragment extends BaseBackFragment implements View.OnClickListener {

    protected ImageView mIvBack;
    protected TextView mTvTitle;
    protected TextView mTvLeftBtn;
    protected ImageView mIvTaskIcon;
    protected TextView mTvTaskName;
    protected TextView mTvTaskPages;
    protected TextView mTvTaskCount;
    protected TextView mTvTaskTotalPages;
    protected TextView mTvChiooseOrderNum;
    protected TextView mTvTaskOrderTime;
    protected TextView mTvTaskPrintAddress;
    protected LinearLayout mLlTaskPrinter;
    protected Button mBtnTaskOk;
    protected View rootView;

    @Override
    public void procressUI() {
        // Needs initView to have run through findViewLayout first, since mTvTitle and mTvLeftBtn
        // are assigned there.
        mTvTitle.setText("任务执行");
        mTvLeftBtn.setText("取消订单");
        mTvLeftBtn.setTextColor(_mActivity.getResources().getColor(R.color.color999999));
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_running_layout;
    }

    @Override
    public void findViewLayout() {
        // Lookups run against mContextView, so that view must already hold the inflated
        // fragment_task_running_layout.
        initView(mContextView);
    }

    @Override
    public void requestNetWork() {
        addPrinterLayout();
    }

    @Override
    public void widgetOnClick(View view) {
        // Compares the clicked view's id with the four views registered in initView, one branch
        // per id.
        if (view.getId() == R.id.iv_back) {
            _mActivity.onBackPressed();
        } else if (view.getId() == R.id.tv_left_btn) {//取消订单

        } else if (view.getId() == R.id.ll_task_printer) {//打印成功打印机

        } else if (view.getId() == R.id.btn_task_ok) {//打印完成操作

        }
    }

    /**
     * args goes straight to setArguments; null is accepted and means the fragment carries no
     * arguments.
     */
    public static TaskRunningFragment newInstance(Bundle args) {
        TaskRunningFragment fragment = new TaskRunningFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvLeftBtn = view.findViewById(R.id.tv_left_btn);
        mTvLeftBtn.setOnClickListener(this);
        mIvTaskIcon = view.findViewById(R.id.iv_task_icon);
        mTvTaskName = view.findViewById(R.id.tv_task_name);
        mTvTaskPages = view.findViewById(R.id.tv_task_pages);
        mTvTaskCount = view.findViewById(R.id.tv_task_count);
        mTvTaskTotalPages = view.findViewById(R.id.tv_task_total_pages);
        mTvChiooseOrderNum = view.findViewById(R.id.tv_chioose_order_num);
        mTvTaskOrderTime = view.findViewById(R.id.tv_task_order_time);
        mTvTaskPrintAddress = view.findViewById(R.id.tv_task_printAddress);
        mLlTaskPrinter = view.findViewById(R.id.ll_task_printer);
        // The whole printer container is the click target here, so a tap reports ll_task_printer
        // and does not tell the item rows apart.
        mLlTaskPrinter.setOnClickListener(this);
        mBtnTaskOk = view.findViewById(R.id.btn_task_ok);
        mBtnTaskOk.setOnClickListener(this);
    }

    private void addPrinterLayout() {
        for (int i = 0; i < 5; i++) {
            // With a null parent the item root's layout_ attributes are dropped, and addView gives
            // each row default LinearLayout parameters. Every call adds five rows and clears
            // nothing.
            LinearLayout itemLl = (LinearLayout) LayoutInflater.from(_mActivity).inflate(R.layout.item_task_running, null);
            mLlTaskPrinter.addView(itemLl);
        }
    }
}
