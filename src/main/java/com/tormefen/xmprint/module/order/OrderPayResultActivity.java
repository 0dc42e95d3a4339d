/*
 * Shows the outcome of either a wallet top-up or an order payment, chosen by the extras passed in.
 * initParms reads "orderNo", "result" and "pay", posts a PushEvent and has the application close
 * ConfirmOrderActivity. procressUI then fills one of two layouts, and widgetOnClick routes the
 * buttons by the same mode. A non-empty "pay" value selects top-up mode, where "200" counts as
 * success; otherwise a "result" of "9000" counts as a paid order. The top-up amount and channel
 * come from the shared Constant.chooseMoney and Constant.chooseStyle, which onDestroy resets.
 */
package com.tormefen.xmprint.module.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.event.PushEvent;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmprint.module.mine.MyPurseActivity;
import com.tormefen.xmprint.module.mine.PayCheckActivity;
import com.tormefen.xmprint.module.print.TaskExecutionActivity;

import org.greenrobot.eventbus.EventBus;

public class OrderPayResultActivity extends BaseActivity implements View.OnClickListener {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected LinearLayout llPaytStylOne;
    protected ImageView ivResultIcon;
    private TextView tvResult;
    private TextView tvResultCheck;
    protected TextView tvGoodName;
    protected TextView tvGoodPrice;
    protected TextView tvGoodTime;
    protected TextView tvGoodType;
    protected LinearLayout llMoneyNum;
    protected TextView tvMoneyNum;
    protected TextView yvPayStyle;
    protected LinearLayout llPayType;
    protected Button btnSure;
    protected LinearLayout llPaytStylTwo;
    protected TextView tvGoHome;
    /**
     * Read from the "pay" extra; a non-empty value means top-up mode.
     */
    private String type;
    /**
     * Read from "result" and used only in payment mode, where equals is called on it, so it must
     * be non-null there.
     */
    private String result;
    private String orderNo;


    @Override
    public void initParms(Bundle parms) {
         orderNo = parms.getString("orderNo");
         result = parms.getString("result");
         type = parms.getString("pay");
        PushEvent event=new PushEvent();
        EventBus.getDefault().post(event);
        JalroDexAppiction.getInstance().finishActivity(ConfirmOrderActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pay_result;
    }

    @Override
    public void findViewLayout() {
        initView();
    }

    @Override
    public void procressUI() {
        if (!TextUtils.isEmpty(type)) {
            tvTitle.setText("充值结果");
            llPaytStylTwo.setVisibility(View.VISIBLE);
            if ((type.equals("200"))) {
                // Constant.chooseMoney is in hundredths and is divided as a double, so "500"
                // displays as ¥5.0.
                tvMoneyNum.setText("¥" + (Double.parseDouble(Constant.chooseMoney) / 100));
                // A chooseStyle of "1" is labelled as a WeChat top-up; any other value is labelled
                // as Alipay.
                if (Constant.chooseStyle.equals("1")) {
                    yvPayStyle.setText("微信充值");
                } else {
                    yvPayStyle.setText("支付宝充值");
                }
            } else {
                // Any non-empty code other than "200" shows a failed top-up: the amount and
                // channel rows are hidden and the confirm button becomes a back button.
                ivResultIcon.setImageResource(R.drawable.icon_pay_fail);
                llMoneyNum.setVisibility(View.GONE);
                llPayType.setVisibility(View.GONE);
                tvResultCheck.setText("充值失败");
                btnSure.setText("返回");
            }
        } else {
            tvTitle.setText("支付结果");
            llPaytStylOne.setVisibility(View.VISIBLE);
            // Only "9000" counts as paid. Success offers printing and anything else offers the
            // home screen.
            if (result.equals("9000")) {
                Drawable img = getResources().getDrawable( R.drawable.pay_success);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to its minimum size first.
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                tvResult.setCompoundDrawables(null, img, null, null);
                tvResult.setText("支付成功");
                tvGoHome.setText("去打印");
            } else {
                Drawable img = getResources().getDrawable( R.drawable.pay_fail);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                tvResult.setCompoundDrawables(null, img, null, null);
                tvResult.setText("支付失败");
                tvGoHome.setText("去首页");
            }
        }
    }

    @Override
    public void requestNetWork() {

    }

    @Override
    public void widgetOnClick(View view) {
        if (view.getId() == R.id.tv_go_home) {
            // In top-up mode this link only closes the screen.
            if (!TextUtils.isEmpty(type)) {
                finish();
            } else {
                if (result.equals("9000")) {
                    // JalroDexFragment.index is set before navigating: 1 on the way to the task
                    // screen and 0 on the way home. CLEAR_TOP removes the activities above an
                    // existing instance of the target.
                    JalroDexFragment.index=1;
                    Intent intent = new Intent(OrderPayResultActivity.this, TaskExecutionActivity.class);
                    intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo",orderNo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else {
                    JalroDexFragment.index=0;
                    Intent intent = new Intent(OrderPayResultActivity.this, JalroDexActivity.class);
                    intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        }
        if (view.getId() == R.id.iv_back) {
            // Posts another PushEvent before closing, like the one sent in initParms.
            PushEvent event=new PushEvent();
            EventBus.getDefault().post(event);
            finish();
        }
        if (view.getId() == R.id.btn_sure) {
            // The confirm button acts only in top-up mode; in payment mode a tap does nothing. On
            // success it opens the purse screen, then finishes both this screen and
            // PayCheckActivity.
            if (!TextUtils.isEmpty(type)) {
                if ((type.equals("200"))) {
                    Intent intent = new Intent(OrderPayResultActivity.this, MyPurseActivity.class);
                    startActivity(intent);
                    finish();
                    JalroDexAppiction.getInstance().finishActivity(PayCheckActivity.class);
                } else {
                    finish();
                }
            }
        }
    }
   @Override
    protected void onDestroy() {
       super.onDestroy();
       // Puts the shared top-up choice back to "500" and style "1", so the next reader of these
       // statics starts from those values.
       Constant.chooseMoney="500";
       Constant.chooseStyle="1";
    }
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        // The back icon has a click listener but is kept invisible.
        ivBack.setVisibility(View.INVISIBLE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvResult = (TextView) findViewById(R.id.tv_pay_result);
        tvGoodName = (TextView) findViewById(R.id.tv_good_name);
        tvGoodPrice = (TextView) findViewById(R.id.tv_good_price);
        tvGoodTime = (TextView) findViewById(R.id.tv_good_time);
        tvGoodType = (TextView) findViewById(R.id.tv_good_type);
        tvGoHome = (TextView) findViewById(R.id.tv_go_home);
        tvGoHome.setOnClickListener(this);
        llPaytStylOne = (LinearLayout) findViewById(R.id.ll_paytStylOne);
        ivResultIcon = (ImageView) findViewById(R.id.iv_result_icon);
        tvResultCheck = (TextView) findViewById(R.id.tv_result_check);
        tvMoneyNum = (TextView) findViewById(R.id.tv_moneyNum);
        llMoneyNum = (LinearLayout) findViewById(R.id.ll_moneyNum);
        yvPayStyle = (TextView) findViewById(R.id.yv_payStyle);
        llPayType = (LinearLayout) findViewById(R.id.ll_pay_type);
        btnSure = (Button) findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(this);
        llPaytStylTwo = (LinearLayout) findViewById(R.id.ll_paytStylTwo);
    }
}
