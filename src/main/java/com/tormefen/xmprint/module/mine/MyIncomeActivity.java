/*
 * Shows the user's income balance and a paged list of income records, and lets the user move part
 * of that balance into the wallet. requestNetWork fetches the balance and, without waiting for it,
 * the first page of records. The balance is kept as the two-decimal text shareAmount, which the
 * transfer dialog uses as its hint and as the upper limit. setData installs the first page, and
 * loadMore wires up a LoadView that fetches later pages into the same adapter, tracking the page
 * in pageNum. Clicks on the page and in the dialog arrive in widgetOnClick, and shareToAmount
 * validates the typed amount, sends it in the smallest unit and reloads the page on success.
 */
package com.tormefen.xmprint.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.LoadView;
import com.cundong.recyclerview.LoadingFooter;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.adapter.MyInComeAdapter;
import com.tormefen.xmprint.common.adapter.MyPurseNoDataAdapter;
import com.tormefen.xmprint.common.utils.CenterNewDialogUtil;
import com.tormefen.xmprint.common.utils.StatusBarUtil;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.mine.setting.DisclaimerActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqFlowRecord;
import com.tormefen.xmservice.domain.requestbean.ReqShareToAmount;
import com.tormefen.xmservice.domain.responsebean.Balance;
import com.tormefen.xmservice.domain.responsebean.FlowRecordList;
import com.tormefen.xmservice.domain.responsebean.RepShareToAmpunt;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * 我的收入页面
 */

public class MyIncomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the loaded records; loadMoreByNet appends later pages to it, so setData must have
     * created it before any page after the first arrives.
     */
    private MyInComeAdapter fenrunAdapter;
    private MyPurseNoDataAdapter noDateAdapter;
    /**
     * Two fixed decimals and a dot in every locale, so a balance of 12345 in the smallest unit
     * shows as "123.45" and can be parsed again.
     */
    private DecimalFormat decimal = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Refers to the journalList of the latest first-page response once setData runs; the list is
     * assigned, not copied.
     */
    private List<FlowRecordList.FlowRecordBean> allList = new ArrayList<>();
    /**
     * Page last requested; procressByNet sets it back to 1 for every fresh load.
     */
    private int pageNum;
    /**
     * Balance in main units as text; null until the first balance response with a non-empty
     * shareAmount, and unchanged by responses whose shareAmount is empty.
     */
    private String shareAmount;
    /**
     * Help dialog, rebuilt by showHelp on each help click.
     */
    private CenterNewDialogUtil mCenterHelp;
    /**
     * Transfer dialog, rebuilt by showInputMoney on each transfer click; the input, checkbox and
     * dialog buttons below are only set once its view is bound.
     */
    private CenterNewDialogUtil mCenterNewDialogUtil;
    protected ImageView mIvBackMypurse;
    protected TextView mTvBalanceMypurse;
    protected ImageView mIvHelp;
    protected TextView mTvRechargeMypurse;
    protected TextView mTvPayToWallet;
    protected RecyclerView mRvMyincomeRecycleview;
    protected EditText mEditInputMoney;
    protected CheckBox mCbAgree;
    protected TextView mIsSelect;
    protected TextView mTvSureMoney;
    protected TextView mTvCancleMoney;

    public void initParms(Bundle parms) {

    }

    public int getLayoutId() {
        return com.tormefen.xmprint.R.layout.activity_income;
    }

    public void findViewLayout() {
        // The status bar is changed before the views are looked up.
        StatusBarUtil.transulcentstatusbar(this);

        initView();
    }

    /**
     * Reloads both the balance and the first page of records whenever a new intent reaches this
     * running activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        requestNetWork();
    }

    public void procressUI() {

    }

    /**
     * The balance request shows no loading indicator, while the record request started right after
     * it does; the two run independently, so the list may arrive before the balance.
     */
    public void requestNetWork() {

        Config config = new Config(this);
        config.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execObtainBalance(new CommonCallback<Balance>(this, config) {
            // A failed balance call is ignored, and the label keeps its last value.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Balance response, int id) {
                if (response != null) {
                    if (response.respCode.equals("1")) {
                        // An empty shareAmount leaves both the stored text and the label as they
                        // were.
                        if (TextUtils.isEmpty(response.shareAmount)) {
                            return;
                        } else {
                            // Example: shareAmount "5" gives 0.05, stored as "0.05" and shown as
                            // "¥ 0.05".
                            shareAmount = decimal.format((Double.parseDouble(response.shareAmount)) / 100) + "";
                            mTvBalanceMypurse.setText("¥ " + decimal.format((Double.parseDouble(response.shareAmount)) / 100));
                        }
                    }
                }
            }
        });
        procressByNet();

    }

    /**
     * Always restarts at page 1, so a reload drops any paging progress; a failed call or a code
     * other than "1" leaves the shown list as it was.
     */
    private void procressByNet() {
        pageNum = 1;
        ReqFlowRecord reqFlowRecord = new ReqFlowRecord();
        // The first page and loadMoreByNet both ask for types 2,4,6,10. Both strings have to be
        // edited together to keep pages consistent.
        reqFlowRecord.setType("2,4,6,10");
        reqFlowRecord.setCount("10");
        reqFlowRecord.setPage("1");
        Config config = new Config(this);
        config.setNeedLoading(true);
        JalroDexAppiction.getInstance().xmService.execObtainFlowRecord(reqFlowRecord, new CommonCallback<FlowRecordList>(this, config) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(FlowRecordList response, int id) {
                if (response != null) {
                    if (response.respCode.equals("1")) {
                        setData(response);
                    }
                }
            }
        });
    }

    /**
     * An empty or missing journalList shows a placeholder whose refresh callback does nothing,
     * instead of the list.
     */
    public void setData(FlowRecordList flowRecordList) {
        allList.clear();

        if (flowRecordList.journalList != null && flowRecordList.journalList.size() > 0) {//有数据
            allList = flowRecordList.journalList;
            fenrunAdapter = new MyInComeAdapter(this, allList);
            // The adapter is attached to the RecyclerView inside loadMore, as in the purse lists.
            loadMore(null);

        } else {
            noDateAdapter = new MyPurseNoDataAdapter(this, "您还没有任何交易记录哦", new MyPurseNoDataAdapter.NotifyRefresh() {
                @Override
                public void refresh(String recharge) {

                }
            });
            mRvMyincomeRecycleview.setAdapter(noDateAdapter);
        }
    }

    /**
     * Wraps the adapter so LoadView can add its footer, and registers the listener that fetches
     * the next page each time LoadView triggers.
     */
    public void loadMore(final PtrFrameLayout frame) {
        HeaderAndFooterRecyclerViewAdapter mAdapter = new HeaderAndFooterRecyclerViewAdapter(fenrunAdapter);
        mRvMyincomeRecycleview.setAdapter(mAdapter);
        if (this != null) {
            // Every trigger of the loader advances pageNum before the request goes out. A failed
            // page rolls it back, so the next trigger asks for that page again.
            final LoadView mloadview = new LoadView(this, mRvMyincomeRecycleview, 10, true);
            mloadview.setLinearManager();
            mloadview.setOnLoadRecyclerListener(new LoadView.OnLoadRecyclerListener() {
                @Override
                public void LoadPage(View loadPagerView) {
                    loadMoreByNet(++pageNum, mloadview);
                }

            });
        }
    }

    /**
     * The parameter is the page to fetch, while onError rolls back the field of the same name. A
     * non-empty page is appended and the footer returns to Normal so another load can fire; an
     * empty page switches the footer to TheEnd.
     */
    public void loadMoreByNet(int pageNum, final LoadView mloadview) {
        Config config = new Config(this);
        config.setNeedLoading(false);
        ReqFlowRecord reqFlowRecord = new ReqFlowRecord();
        reqFlowRecord.setType("2,4,6,10");
        reqFlowRecord.setCount("10");
        reqFlowRecord.setPage(pageNum + "");
        JalroDexAppiction.getInstance().xmService.execObtainFlowRecord(reqFlowRecord, new CommonCallback<FlowRecordList>(this, config) {
            @Override
            public void onError(Call call, Exception e, int id) {
                MyIncomeActivity.this.pageNum--;
                mloadview.LoadState(LoadingFooter.State.Normal);
            }


            @Override
            public void onResponse(FlowRecordList response, int id) {
                if (response != null) {
                    if (response.respCode.equals("1")) {
                        if (response.journalList != null && response.journalList.size() > 0) {
                            mloadview.LoadState(LoadingFooter.State.Normal);
                            fenrunAdapter.addList(response.journalList);
                        } else {
                            mloadview.LoadState(LoadingFooter.State.TheEnd);
                        }
                    }
                }
            }
        });
    }

    /**
     * Handles both the page buttons and the transfer dialog's views, which register this activity
     * as their listener; the second if chain is checked separately from the first, and each id
     * matches only one branch.
     */
    public void widgetOnClick(View v) {
        if (v.getId() == R.id.iv_back_mypurse) {//返回
            finish();
        } else if (v.getId() == R.id.iv_help) {//帮助
            // showHelp must run first, because it builds the dialog that mCenterHelp then refers
            // to.
            showHelp();
            mCenterHelp.show();

        } else if (v.getId() == R.id.tv_recharge_mypurse) {//提现
            Intent intent = new Intent(this, WithdrawActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_pay_to_wallet) {//转到钱包
            // showInputMoney must run first for the same reason, building the dialog
            // mCenterNewDialogUtil refers to.
            showInputMoney();
            mCenterNewDialogUtil.show();
        }
        if (v.getId() == R.id.isSelect) {//充值协议
            DisclaimerActivity.type = 4;
            startActivity(DisclaimerActivity.class);
        } else if (v.getId() == R.id.tv_sure_money) {//确定转入
            if (mCbAgree.isChecked()) {
                shareToAmount();
            } else {
                ToastUtil.getInstance(this).showToast("请先同意《用户充值协议》");
            }

        } else if (v.getId() == R.id.tv_cancle_money) {//取消金额
            // The dialog is closed without sending anything.
            if (mCenterNewDialogUtil != null)
                mCenterNewDialogUtil.dismissAllowingStateLoss();
        }
    }

    /**
     * Checks run in a fixed order: leading dot, empty text, above the balance, zero, then more
     * than two decimals; the first failing check shows a message and stops. Only after all of them
     * pass is the amount converted to the smallest unit and sent.
     */
    private void shareToAmount() {
        if (mEditInputMoney.getText().toString().startsWith(".")) {
            Toast.makeText(this, "输入金额不合法", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mEditInputMoney.getText().toString())) {
            Toast.makeText(this, "请输入转入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // Compares against the balance as text; while no balance has loaded yet and shareAmount
        // is still null, any amount is rejected as above the balance.
        if (shareAmount == null || Double.parseDouble(mEditInputMoney.getText().toString()) > Double.parseDouble(shareAmount)) {
            Toast.makeText(this, "数值不能大于收入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Double.parseDouble(mEditInputMoney.getText().toString()) == 0) {
            Toast.makeText(this, "数值不能输0元", Toast.LENGTH_SHORT).show();
            return;
        }
        ReqShareToAmount reqShareToAmount = new ReqShareToAmount();
        if (mEditInputMoney.getText().toString().contains(".")) {
            String amount = mEditInputMoney.getText().toString();
            String[] amounts = amount.split("\\.");
            // Example: "3.456" splits into "3" and "456", three decimals, and is rejected; "3."
            // splits into the single part "3" and passes.
            if (amounts.length > 1 && amounts[1].length() > 2) {
                ToastUtil.getInstance(this).showToast("最多输入两位小数");
                return;
            }
        }
        // String.valueOf gives a whole double a trailing ".0", which replace strips: "12.5"
        // becomes 1250.0 and is sent as "1250".
        reqShareToAmount.amount = String.valueOf(mul(Double.parseDouble(mEditInputMoney.getText().toString()), 100)).replace(".0", "");
        JalroDexAppiction.getInstance().xmService.execShareToAmount(reqShareToAmount, new CommonCallback<RepShareToAmpunt>(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed call closes the dialog without a message from this code.
                if (mCenterNewDialogUtil != null)
                    mCenterNewDialogUtil.dismissAllowingStateLoss();
            }

            @Override
            public void onResponse(final RepShareToAmpunt response, int id) {
                // On success, requestNetWork refreshes the balance and the list; in both cases the
                // dialog is closed afterwards.
                if (response.respCode.equals("1")) {
                    requestNetWork();
                    ToastUtil.getInstance(MyIncomeActivity.this).showToast("转入成功");
                } else {
                    ToastUtil.getInstance(MyIncomeActivity.this).showToast(response.respMsg);
                }
                if (mCenterNewDialogUtil != null)
                    mCenterNewDialogUtil.dismissAllowingStateLoss();

            }

        });
    }

    /**
     * 提供（相对）精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static double mul(double v1, double v2) {
        // Each double goes through Double.toString before BigDecimal, so 1.1 is taken as exactly
        // 1.1 and 1.1 × 100 gives 110.0, where plain double arithmetic yields 110.00000000000001.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * Only the page's own views are found here; the transfer dialog's views are bound later, in
     * showInputMoney.
     */
    private void initView() {

        mIvBackMypurse = (ImageView) findViewById(R.id.iv_back_mypurse);
        mIvBackMypurse.setOnClickListener(this);
        mTvBalanceMypurse = (TextView) findViewById(R.id.tv_balance_mypurse);
        mIvHelp = (ImageView) findViewById(R.id.iv_help);
        mIvHelp.setOnClickListener(this);
        mTvRechargeMypurse = (TextView) findViewById(R.id.tv_recharge_mypurse);
        mTvRechargeMypurse.setOnClickListener(this);
        mTvPayToWallet = (TextView) findViewById(R.id.tv_pay_to_wallet);
        mTvPayToWallet.setOnClickListener(this);
        mRvMyincomeRecycleview = (RecyclerView) findViewById(R.id.rv_myincome_recycleview);
        mRvMyincomeRecycleview.setLayoutManager(new LinearLayoutManager(this));
    }

    private void showInputMoney() {
        // The dialog is built anew on each call, so the fields set in bindView refer to the latest
        // dialog's views.
        mCenterNewDialogUtil = CenterNewDialogUtil.create(getSupportFragmentManager()).setViewListener(new CenterNewDialogUtil.ViewListener() {
            @Override
            public void bindView(View view) {
                mEditInputMoney = (EditText) view.findViewById(R.id.edit_input_money);
                // The hint shows the current balance text, or no hint while shareAmount is still
                // null.
                mEditInputMoney.setHint(shareAmount);
                mCbAgree = (CheckBox) view.findViewById(R.id.cb_agree);
                mIsSelect = (TextView) view.findViewById(R.id.isSelect);
                mIsSelect.setOnClickListener(MyIncomeActivity.this);
                mTvSureMoney = (TextView) view.findViewById(R.id.tv_sure_money);
                mTvSureMoney.setOnClickListener(MyIncomeActivity.this);
                mTvCancleMoney = (TextView) view.findViewById(R.id.tv_cancle_money);
                mTvCancleMoney.setOnClickListener(MyIncomeActivity.this);

            }
        }).setLayoutRes(R.layout.input_wallet_dialog)
                .setCancelOutside(true)
                .setDimAmount(0.5f)
                .setTag("input_money");
    }

    private void showHelp() {
        // The help dialog's view needs no bindings, and unlike the transfer dialog it is not set
        // to cancel on an outside touch.
        mCenterHelp = CenterNewDialogUtil.create(getSupportFragmentManager()).setViewListener(new CenterNewDialogUtil.ViewListener() {
            @Override
            public void bindView(View view) {

            }
        }).setLayoutRes(R.layout.dialog_income_help)
                .setDimAmount(0.5f)
                .setTag("dialog_income_help");
    }
}
