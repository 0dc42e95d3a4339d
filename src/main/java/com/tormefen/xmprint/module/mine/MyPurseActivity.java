/*
 * Shows the user's wallet: a balance header, action buttons, and a five-page ViewPager of record
 * fragments linked to a TabLayout. Setup runs through the base class hooks. initParms reads the
 * starting page and registers with EventBus, findViewLayout binds views and creates the fragments,
 * procressUI wires the pager, and requestNetWork fetches the balance and the recharge promotion
 * text. A PaySuccessEvent re-runs the same fetch, and onDestroy unregisters to balance the
 * registration made in initParms. The buttons open the recharge, coupon or withdraw screens, or a
 * help dialog.
 */
package com.tormefen.xmprint.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.event.PaySuccessEvent;
import com.tormefen.xmprint.common.utils.CenterNewDialogUtil;
import com.tormefen.xmprint.common.utils.StatusBarUtil;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.responsebean.Balance;
import com.tormefen.xmservice.domain.responsebean.RechargeDesc;
import com.tormefen.xmservice.domain.responsebean.WithdrawInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyPurseActivity extends BaseActivity {
    private ImageView iv_back;
    private ImageView ivHelp;
    private TextView tv_balance;
    private TextView tv_recharge;
    private TextView tv_withdrawcash;
    private TextView tV_cardcoupons;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> list_title;
    private List<Fragment> list_fragment;
    private Find_tab_Adapter adapter;
    private MyPurseBalanceFragment balanceFragment;
    private MyPursePayFragment payFragment;
    private MyPurseDrawbackFragment drawbackFragment;
    private MyPurseRechargeFragment techargeFragment;
    private MyPresentFragment mMyPresentFragment;
    private RefreshWithdraw refreshWithdraw;
    private TextView tvRechargeInfo;
    private CenterNewDialogUtil mCenterHelp;
    /**
     * Index of the page selected on open. It stays 0 when no Bundle is passed, and getInt also
     * returns 0 when the "mTab" key is missing.
     */
    private int mTab;
    public static boolean isRefresh = false;
    /**
     * Formats values with exactly two decimals, e.g. 123.4 becomes 123.40. It is used for the
     * balance header.
     */
    private DecimalFormat decimal = new DecimalFormat("0.00");

    @Override
    public void initParms(Bundle parms) {
        if (parms != null) {
            mTab = parms.getInt("mTab");
        }
        // This registration must be undone in onDestroy, otherwise EventBus keeps a reference to
        // the finished activity and keeps delivering events to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mypurse;
    }

    @Override
    public void findViewLayout() {
        StatusBarUtil.transulcentstatusbar(this);
        iv_back = (ImageView) findViewById(R.id.iv_back_mypurse);
        tv_balance = (TextView) findViewById(R.id.tv_balance_mypurse);
        tv_recharge = (TextView) findViewById(R.id.tv_recharge_mypurse);
        tv_withdrawcash = (TextView) findViewById(R.id.tv_withdrawcash_mypurse);
        tV_cardcoupons = (TextView) findViewById(R.id.tV_cardcoupons_mupurse);
        tvRechargeInfo = (TextView) findViewById(R.id.tv_recharge_info);
        ivHelp = (ImageView) findViewById(R.id.iv_help);
        ivHelp.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tab_mypurse);
        viewPager = (ViewPager) findViewById(R.id.vp_mypurse);
        // The fragments are created here so that procressUI can put them into list_fragment in the
        // order that matches list_title.
        balanceFragment = new MyPurseBalanceFragment();
        payFragment = new MyPursePayFragment();
        drawbackFragment = new MyPurseDrawbackFragment();
        techargeFragment = new MyPurseRechargeFragment();
        mMyPresentFragment = new MyPresentFragment();

        iv_back.setOnClickListener(this);
        tv_withdrawcash.setOnClickListener(this);
        tV_cardcoupons.setOnClickListener(this);
        tv_recharge.setOnClickListener(this);
    }

    @Override
    public void procressUI() {
        // The two lists are parallel: the fragment at index i is shown under title i, so adding or
        // reordering a page needs both lists changed together.
        list_fragment = new ArrayList<>();
        list_title = new ArrayList<>();
        list_fragment.add(balanceFragment);
        list_fragment.add(payFragment);
        list_fragment.add(drawbackFragment);
        list_fragment.add(techargeFragment);
        list_fragment.add(mMyPresentFragment);
        list_title.add("全部记录");
        list_title.add("支付");
        list_title.add("退款");
        list_title.add("充值");
        list_title.add("赠送");
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(list_title.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(list_title.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(list_title.get(2)));
        tabLayout.addTab(tabLayout.newTab().setText(list_title.get(3)));
        tabLayout.addTab(tabLayout.newTab().setText(list_title.get(4)));
        adapter = new Find_tab_Adapter(getSupportFragmentManager(), list_fragment, list_title);
        viewPager.setAdapter(adapter);
        // The page is selected from mTab before the tabs are linked, so the tab row opens on the
        // same page. mTab must be within 0 to 4.
        viewPager.setCurrentItem(mTab);
        // setupWithViewPager clears the tabs added above and rebuilds them from the adapter's
        // getPageTitle, so the visible titles come from list_title and tab clicks switch pages.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void requestNetWork() {
        processUIByNet();
    }

    /**
     * 支付成功事件
     *
     * @param response
     */
    @Subscribe
    public void onEventMainThread(PaySuccessEvent response) {
        // Any non-null payment-success event reloads the balance and promotion, so the header
        // shows the new amount after paying.
        if (response != null) {
            requestNetWork();
        }
    }

    @Override
    public void widgetOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_mypurse:
                finish();
                break;
            case R.id.iv_help:
                // The dialog is rebuilt on every click before show is called, so mCenterHelp is
                // set by the time it is used here.
                showInputMoney();
                mCenterHelp.show();
                break;
            case R.id.tv_recharge_mypurse:
                Intent intent_recharge = new Intent(MyPurseActivity.this, PayCheckActivity.class);
                startActivity(intent_recharge);
                break;
            case R.id.tV_cardcoupons_mupurse:
                Intent intent_cardcoupons = new Intent(this, CardCouponsActivity.class);
                startActivity(intent_cardcoupons);
                break;
            case R.id.tv_withdrawcash_mypurse:
                Intent intent = new Intent(this, WithdrawActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * tab数据
     */
    public class Find_tab_Adapter extends FragmentPagerAdapter {
        private List<String> list_Title;
        private List<Fragment> list_fragment;

        public Find_tab_Adapter(FragmentManager fm, List<Fragment> list_fragment, List<String> list_Title) {
            super(fm);
            this.list_fragment = list_fragment;
            this.list_Title = list_Title;
        }

        @Override
        public Fragment getItem(int position) {
            return list_fragment.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from the title list while the pages come from the fragment
            // list, so both lists must have the same size or getItem throws
            // IndexOutOfBoundsException.
            return list_Title.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // ViewPager only asks for positions below getCount, so the modulo leaves them
            // unchanged, e.g. position 3 of 5 gives title 3.
            return list_Title.get(position % list_Title.size());
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    public void processUIByNet() {
        // One Config with the loading indicator off is shared by both requests, so this refresh is
        // silent. The replies may arrive in either order because each one updates a separate view.
        Config config = new Config(this);
        config.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execObtainBalance(new CommonCallback<Balance>(
                this, config
        ) {
            // Failures are ignored, leaving the previous balance text on screen.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(Balance response, int id) {
                if (response != null) {
                    if (response.respCode.equals("1")) {
                        if (!TextUtils.isEmpty(response.amount)) {
                            // amount arrives as a string in hundredths of the shown unit and is
                            // divided by 100 before formatting, e.g. "12345" shows as ¥ 123.45. A
                            // respCode other than "1" or an empty amount leaves the text
                            // unchanged.
                            tv_balance.setText("¥ " + decimal.format(Double.parseDouble(response.amount) / 100));
                        }
                    }
                }
            }
        });
        JalroDexAppiction.getInstance().xmService.execRechargeDesc(new CommonCallback<RechargeDesc>(this, config) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(RechargeDesc response, int id) {
                if (response != null) {
                    if (!TextUtils.isEmpty(response.respCode) && response.respCode.equals("1")) {
                        if (response.rechargePromotion.isShow.equals("1")) {
                            tvRechargeInfo.setVisibility(View.VISIBLE);
                            tvRechargeInfo.setText(response.rechargePromotion.promotionDesc);
                        } else {
                            // INVISIBLE rather than GONE keeps the row's space, so the layout does
                            // not shift when the promotion is hidden.
                            tvRechargeInfo.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * 是否需要认证ATM
     */
    private void isNeedAuth() {
        // Asks the server whether the user has passed identity checks. A reply with respCode "1",
        // a withdrawBean and isAuth "1" opens WithdrawActivity with the reply under "ATM" and the
        // caller tag. A request error or any other non-null reply opens AtmAuthActivity instead,
        // and a null reply opens nothing.
        JalroDexAppiction.getInstance().xmService.execCheckUserIdentity(new CommonCallback<WithdrawInfo>(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Intent intent = new Intent(MyPurseActivity.this, AtmAuthActivity.class);
                startActivity(intent);

            }

            @Override
            public void onResponse(WithdrawInfo response, int id) {
                if (response != null) {
                    if (response.respCode.equals("1") && (response.withdrawBean != null)) {
                        if (response.withdrawBean.isAuth.equals("1")) {
                            Intent intent = new Intent(MyPurseActivity.this, WithdrawActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("tag", "MyPurseActivity");
                            bundle.putSerializable("ATM", (WithdrawInfo)response);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(MyPurseActivity.this, AtmAuthActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(MyPurseActivity.this, AtmAuthActivity.class);
                        startActivity(intent);

                    }
                }
            }
        });
    }

    public interface RefreshWithdraw {
        void refresh(String refresh);
    }

    /**
     * Stores one listener, replacing any earlier one. MyPurseBalanceFragment implements this
     * interface.
     */
    public void refreshWithdraw(RefreshWithdraw refreshWithdraw) {
        this.refreshWithdraw = refreshWithdraw;
    }

    private void showInputMoney() {
        // Builds a new centered dialog with the wallet help layout and a half-dimmed background.
        // bindView is empty, so the layout is shown exactly as inflated.
        mCenterHelp = CenterNewDialogUtil.create(getSupportFragmentManager())
                .setViewListener(new CenterNewDialogUtil.ViewListener() {
                    @Override
                    public void bindView(View v) {

                    }
                })
                .setLayoutRes(R.layout.dialog_wallet_help)
                .setDimAmount(0.5f)
                .setTag("input_wallet_dialog");
    }

}
