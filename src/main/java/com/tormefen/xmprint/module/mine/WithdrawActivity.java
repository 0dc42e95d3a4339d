/*
 * Withdrawal screen: it loads the user's income balance, checks the typed amount against it as the
 * user types, and submits a withdrawal with real name, account and amount. requestNetWork fetches
 * the balance into amount, converting fen to a two-decimal yuan string. The text watcher and the
 * submit checks both compare the typed amount with that string, and a submit cannot pass the
 * balance check until the balance has loaded. On success a dialog confirms the request and then
 * opens MyIncomeActivity, closing this screen.
 */
package com.tormefen.xmprint.module.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqWithdraw;
import com.tormefen.xmservice.domain.responsebean.Balance;
import com.tormefen.xmservice.domain.responsebean.Message;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import okhttp3.Call;

/**
 * 文件描述:提现页面
 */

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {
    protected ImageView mIvBack;
    protected TextView mTvTitle;
    protected RelativeLayout mLlTitle;
    protected EditText mEditWithName;
    protected EditText mEditWithAccount;
    protected EditText mEditWithMoney;
    protected TextView mTvSmallChange;
    protected TextView mTvWithButton;
    protected TextView mTvWithdrawOk;
    private String amount;
    /**
     * Two fractional digits with US symbols, so the decimal separator is always "." and amount can
     * be read back by Double.parseDouble whatever the device locale.
     */
    private DecimalFormat decimal = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Pattern "#" prints the integer part only; its rounding mode is set to DOWN in
     * procressByWithAraw before each use.
     */
    private DecimalFormat decimal2 = new DecimalFormat("#");
    private  Handler mHandler = new Handler();

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void findViewLayout() {
        initView();
    }

    @Override
    public void procressUI() {
        mTvTitle.setText("提现");

        // The watcher only changes the hint's text and colour; blocking an over-balance amount is
        // left to procressByWithAraw.
        mEditWithMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Empty text or a trailing "." is not parsed; the grey balance hint is shown
                // instead.
                if (TextUtils.isEmpty(editable.toString()) || editable.toString().endsWith(".")) {
                    mTvSmallChange.setText(amount + "，");
                    mTvSmallChange.setTextColor(getResources().getColor(R.color.colorbbbbbb));
                } else if (!TextUtils.isEmpty(amount)) {
                    // With a balance of "12.34", typing "20" turns the hint red, while "12" keeps
                    // it grey.
                    if (Double.parseDouble(editable.toString()) > Double.parseDouble(amount)) {
                        mTvSmallChange.setText("输入金额超过我的收入余额");
                        mTvSmallChange.setTextColor(Color.parseColor("#ff6565"));

                    } else {
                        mTvSmallChange.setText(amount + "，");
                        mTvSmallChange.setTextColor(getResources().getColor(R.color.colorbbbbbb));
                    }
                } else {
                    mTvSmallChange.setText(amount + "，");
                    mTvSmallChange.setTextColor(getResources().getColor(R.color.colorbbbbbb));
                }


            }
        });
    }

    @Override
    public void requestNetWork() {
        selectSmallChange();
    }

    @Override
    public void widgetOnClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_with_button) {
            // Fills in the whole balance. The field is cleared first, so the watcher runs for the
            // empty text and then for the balance.
            if (!TextUtils.isEmpty(amount)) {
                mEditWithMoney.setText("");
                mEditWithMoney.setText(amount);
            }
        } else if (v.getId() == R.id.tv_withdraw_ok) {
            procressByWithAraw();
        }
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(null);
        builder.setMessage("提现申请成功，预计1-3个工作日内到账");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // After a 200 ms delay the income page opens and this activity finishes,
                        // so Back does not return to the filled form.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(WithdrawActivity.this, MyIncomeActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 200);

                    }
                });

        builder.show();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mLlTitle = (RelativeLayout) findViewById(R.id.ll_title);
        mEditWithName = (EditText) findViewById(R.id.edit_with_name);
        mEditWithAccount = (EditText) findViewById(R.id.edit_with_account);
        mEditWithMoney = (EditText) findViewById(R.id.edit_with_money);
        mTvSmallChange = (TextView) findViewById(R.id.tv_small_change);
        mTvWithButton = (TextView) findViewById(R.id.tv_with_button);
        mTvWithButton.setOnClickListener(this);
        mTvWithdrawOk = (TextView) findViewById(R.id.tv_withdraw_ok);
        mTvWithdrawOk.setOnClickListener(this);


    }

    //我的可用零钱
    private void selectSmallChange() {
        // onError is empty, so amount stays null until a response with respCode "1" and a
        // non-empty shareAmount arrives.
        Config config = new Config(this);
        config.setNeedLoading(false);

        JalroDexAppiction.getInstance().xmService
                .execObtainBalance(new CommonCallback<Balance>(this, config) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Balance response, int id) {
                        if (response != null) {

                            if (response.respCode.equals("1")) {

                                if (!TextUtils.isEmpty(response.shareAmount)) {

                                    // shareAmount is in fen: "1234" becomes 12.34 and is shown as
                                    // "12.34"; "5" becomes "0.05".
                                    amount = decimal.format(Double.parseDouble(response.shareAmount) / 100);

                                    mTvSmallChange.setText("我的收入余额" + "¥" +
                                            amount +
                                            "，");
                                }
                            }

                        }
                    }
                });
    }

    private void procressByWithAraw() {
        // Checks run in this order and the first failure shows its toast and stops: leading ".",
        // empty amount, empty name, empty account, then no balance or an amount over the balance.
        if (mEditWithMoney.getText().toString().startsWith(".")) {
            Toast.makeText(this, "输入金额不合法", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEditWithMoney.getText().toString())) {
            Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEditWithName.getText().toString())) {
            Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEditWithAccount.getText().toString())) {
            Toast.makeText(this, "请输入支付宝账号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(amount)
                || Double.parseDouble(mEditWithMoney.getText().toString()) > Double.parseDouble(amount)) {
            // No balance loaded yet: nothing can be withdrawn
            Toast.makeText(this, "提现金额不能大于我的收入余额", Toast.LENGTH_SHORT).show();
        } else {

            // Rounding down drops what is typed past the fen; the product itself is exact.
            decimal2.setRoundingMode(RoundingMode.DOWN);

            ReqWithdraw reqWithdraw = new ReqWithdraw();
            // Yuan times 100 through BigDecimal gives whole fen: 8.2 yuan is sent as "820".
            reqWithdraw.setAmount(decimal2.format(MyIncomeActivity.mul(Double.parseDouble(mEditWithMoney.getText().toString()), 100)));
            reqWithdraw.setRealName(mEditWithName.getText().toString());
            // Name and account are sent exactly as typed, with no trimming.
            reqWithdraw.setWithdrawCode(mEditWithAccount.getText().toString());
            // This call uses the one-argument CommonCallback constructor, not a Config. On
            // respCode "1" the confirmation dialog opens, any other code shows respMsg, and a null
            // response or an error shows nothing.
            JalroDexAppiction.getInstance().xmService
                    .execUserWithdraw(reqWithdraw, new CommonCallback<Message>(this) {

                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(Message response, int id) {
                            if (response != null) {
                                if (response.respCode.equals("1")) {
                                    showDialog();
                                } else {
                                    Toast.makeText(WithdrawActivity.this, response.respMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });

        }


    }
}
