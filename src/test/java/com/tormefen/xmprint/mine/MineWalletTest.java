/*
 * Tests the wallet and income screens: the balance and record tabs, recharge through Alipay and
 * WeChat and the sign requests they send, amount entry rules, income paging, moving income into
 * the wallet, and withdrawal, including under a locale that writes a decimal comma. It also covers
 * the coupon list and its pick mode. The server keeps amounts in hundredths: a balance of 5200
 * shows as "¥ 52.00" and a 30元 recharge is sent as 3000. The payment SDKs are stubbed through
 * `PayTask.setNextResult` and `WXAPIFactory.setInstalledApp`. `noPayApps` resets these,
 * `Constant.isCheckPay` and the promotion text before and after every test, because all of them
 * are static.
 */
package com.tormefen.xmprint.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.event.CardCouponsEvent;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.mine.CardCouponsActivity;
import com.tormefen.xmprint.module.mine.MyIncomeActivity;
import com.tormefen.xmprint.module.mine.MyPurseActivity;
import com.tormefen.xmprint.module.mine.PayCheckActivity;
import com.tormefen.xmprint.module.mine.WithdrawActivity;
import com.tormefen.xmprint.module.mine.setting.DisclaimerActivity;
import com.tormefen.xmprint.module.order.OrderPayResultActivity;
import com.tormefen.xmprint.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import printserver.MineApi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet and its records, recharge, income, moving income to the wallet, withdrawal. */
public class MineWalletTest extends MineTestBase {
    /**
     * Path of the recharge sign request, whose `payStyle` and `extFee` fields show the chosen
     * method and amount.
     */
    private static final String SIGN = "/account/v2/getRechargeSign/";

    @Before
    @After
    public void noPayApps() {
        // Runs both before and after each test, so static payment stubs neither leak in from nor
        // out to other tests.
        PayTask.setNextResult(null, null, null);
        WXAPIFactory.setInstalledApp(false, false);
        Constant.isCheckPay = "";
        MineApi.rechargePromotionDesc = null;
    }

    @Test
    public void walletShowsBalanceAndTheRecordsOfEachTab() {
        user.balance = 5200;
        // Four journal entries in hundredths: 5000 recharge, 200 print payment, 100 refund, 300
        // gift. The all-records tab lists them newest first, so the gift is row 0 and the recharge
        // is row 3.
        MineApi.journal(user, "3", 5000, "2", "充值", "余额充值", "", "R1");
        MineApi.journal(user, "1", 200, "1", "打印a.pdf", "一号打印点", "", "P1");
        MineApi.journal(user, "5", 100, "1", "退款", "打印失败退款", "", "P2");
        MineApi.journal(user, "8", 300, "1", "活动赠送余额", "", "", "");
        MineApi.rechargePromotionDesc = "充100送10";
        MyPurseActivity purse = openPurse();
        waitFor(() -> text(purse, R.id.tv_balance_mypurse).equals("¥ 52.00"));
        waitFor(() -> text(purse, R.id.tv_recharge_info).equals("充100送10"));

        View all = tab(purse, 0);
        assertEquals("赠送", text(row(all, R.id.rv_mypursebalance, 0), R.id.tv_balanceway_mypursebalance_withdraw));
        assertEquals("退款", text(row(all, R.id.rv_mypursebalance, 1), R.id.tv_balanceway_mypursebalance_withdraw));
        View pay = row(all, R.id.rv_mypursebalance, 2);
        // The print payment of 200 shows as "-2.00", paid from the balance.
        assertEquals("-2.00", text(pay, R.id.tv_money_mupursebalance));
        assertEquals("余额支付", text(pay, R.id.tv_payway_mypursebalance));
        assertEquals("充值", text(row(all, R.id.rv_mypursebalance, 3), R.id.tv_balanceway_mypursebalance_withdraw));

        // Tabs 1 to 4 hold payments, refunds, recharges and gifts, each showing one signed amount.
        // The refund and gift tabs share a list id.
        assertEquals("-2.00", text(row(tab(purse, 1), R.id.rv_mypursepay, 0), R.id.tv_money_mupursepay));
        assertEquals("+1.00", text(row(tab(purse, 2), R.id.rv_mypursewithdraw, 0), R.id.tv_money_mupursedrawback));
        assertEquals("+50.00", text(row(tab(purse, 3), R.id.rv_mypurserecharge, 0), R.id.tv_money_mupurserecharge));
        assertEquals("+3.00", text(row(tab(purse, 4), R.id.rv_mypursewithdraw, 0), R.id.tv_money_mupursewithdraw));
    }

    @Test
    public void rechargeByAlipayAndByWeChatReloadsTheBalance() throws Exception {
        MyPurseActivity purse = openPurse();
        waitFor(() -> text(purse, R.id.tv_balance_mypurse).equals("¥ 0.00"));
        click(purse, R.id.tv_recharge_mypurse);
        PayCheckActivity alipay = next(purse, PayCheckActivity.class);
        // The "30元" preset label appearing shows the recharge options have loaded. Choosing it
        // sets the amount sent.
        waitFor(() -> text(alipay, R.id.tv_ten).equals("30元"));
        alipay.findViewById(R.id.tv_ten).performClick();
        alipay.findViewById(R.id.rb_alipay).performClick();
        // The stub is set after the method is chosen and before paying, so this tap gets a result
        // the screen treats as paid.
        PayTask.setNextResult("9000", "", "{}");
        alipay.findViewById(R.id.btn_pay_check).performClick();
        // the pay platform's notice reaches the server before the app hears of the payment: the
        // main looper, which brings the app its answers, waits until the sign is answered and settled
        long end = System.currentTimeMillis() + 10000;
        while (sent(SIGN).isEmpty() && System.currentTimeMillis() < end) Thread.sleep(5);
        // Alipay is sent as `payStyle` "2" with 30元 as 3000.
        assertEquals("2|3000", sent(SIGN).get(0).str("payStyle") + "|" + sent(SIGN).get(0).str("extFee"));
        // Credits the pending recharge on the server, after which the screen's balance reload
        // shows 30.00.
        MineApi.settleRecharges(user);
        waitFor(() -> text(purse, R.id.tv_balance_mypurse).equals("¥ 30.00"));
        assertEquals("充值成功", toast());
        assertTrue(alipay.isFinishing());
        Intent result = shadowOf(alipay).getNextStartedActivity();
        assertEquals(OrderPayResultActivity.class.getName(), result.getComponent().getClassName());
        // Success starts the pay result screen with a `pay` extra of "200" from the finishing
        // recharge screen.
        assertEquals("200", result.getStringExtra("pay"));

        WXAPIFactory.setInstalledApp(true, true);
        click(purse, R.id.tv_recharge_mypurse);
        PayCheckActivity weChat = next(purse, PayCheckActivity.class);
        waitFor(() -> text(weChat, R.id.tv_ten).equals("30元"));
        // The custom amount keeps at most two decimals: "12.345" becomes "12.34" and is sent as
        // 1234 with `payStyle` "3" for WeChat.
        type(weChat, R.id.input_other_money, "12.345");
        assertEquals("12.34", text(weChat, R.id.input_other_money));
        click(weChat, R.id.btn_pay_check);
        waitFor(() -> sent(SIGN).size() == 2);
        assertEquals("3|1234", sent(SIGN).get(1).str("payStyle") + "|" + sent(SIGN).get(1).str("extFee"));
        MineApi.settleRecharges(user);
        waitFor(() -> shadowOf(weChat).peekNextStartedActivity() != null);
        // The WeChat callback screen must be opened for the recharge screen to finish. The balance
        // then reads 30.00 + 12.34 = 42.34.
        next(weChat, WXPayEntryActivity.class);
        waitFor(() -> text(purse, R.id.tv_balance_mypurse).equals("¥ 42.34"));
        assertTrue(weChat.isFinishing());
    }

    @Test
    public void rechargeRulesAndUnpaidResults() {
        MyPurseActivity purse = openPurse();
        click(purse, R.id.tv_recharge_mypurse);
        PayCheckActivity pay = next(purse, PayCheckActivity.class);
        waitFor(() -> text(pay, R.id.tv_ten).equals("30元"));
        // presets exclude each other and the custom amount; a tap on the chosen one keeps it
        pay.findViewById(R.id.tv_fifty).performClick();
        // The second tap on the same preset keeps it checked instead of toggling it off.
        pay.findViewById(R.id.tv_fifty).performClick();
        assertTrue(checked(pay, R.id.tv_fifty) && !checked(pay, R.id.tv_five));
        type(pay, R.id.input_other_money, "123456");
        // The custom amount field keeps at most five characters, so "123456" becomes "12345", and
        // typing it unchecks every preset.
        assertEquals("12345", text(pay, R.id.input_other_money));
        assertFalse(checked(pay, R.id.tv_fifty));
        // WeChat missing: nothing is asked of the server
        click(pay, R.id.btn_pay_check);
        assertEquals("您未安装微信或者微信版本太低,请选择支付宝支付", toast());
        assertEquals(0, sent(SIGN).size());

        pay.findViewById(R.id.rb_alipay).performClick();
        click(pay, R.id.btn_pay_check);
        waitFor(() -> sent(SIGN).size() == 1);
        // 12345元 is sent as 1234500 in hundredths.
        assertEquals("1234500", sent(SIGN).get(0).str("extFee"));
        // unpaid (6001) leaves the screen as it is; another failure says so
        PayTask.setNextResult("4000", "订单支付失败", "");
        // A failed result other than unpaid shows the failure toast and leaves the screen open.
        click(pay, R.id.btn_pay_check);
        waitFor(() -> "充值失败".equals(toast()));
        assertFalse(pay.isFinishing());

        click(pay, R.id.isSelect);
        // The agreement link opens `DisclaimerActivity` titled for recharge.
        DisclaimerActivity agreement = next(pay, DisclaimerActivity.class);
        assertEquals("充值", text(agreement, R.id.tv_title));
    }

    @Test
    public void incomeHistoryPagesAndMovesToTheWallet() {
        user.income = 12345;
        // Eleven income entries of 100 to 1100, then a withdrawal of 500 added last. That makes
        // twelve rows newest first, so row 0 is "-5.00" and row 11 is the first income, "+1.00".
        for (int i = 1; i <= 11; i++) MineApi.journal(user, "4", 100 * i, "1", "分润", "文档被打印", "文档" + i, "");
        MineApi.journal(user, "2", 500, "2", "提现", "提现到支付宝", "a@b.com", "");
        MyIncomeActivity income = openIncome();
        assertEquals("-5.00", text(row(income.getWindow().getDecorView(), R.id.rv_myincome_recycleview, 0), R.id.tv_money_mypursebalance_withdraw));
        // the list's end asks for the next page of the same record types
        row(income.getWindow().getDecorView(), R.id.rv_myincome_recycleview, 9);
        waitFor(() -> sent("/account/v5/getJournal/").size() == 2);
        // The second request asks for page 2 with the same record types as the first.
        assertEquals("2|2,4,6,10", sent("/account/v5/getJournal/").get(1).str("page") + "|" + sent("/account/v5/getJournal/").get(1).str("type"));
        settleAnswers();
        assertEquals("+1.00", text(row(income.getWindow().getDecorView(), R.id.rv_myincome_recycleview, 11), R.id.tv_money_mypursebalance_withdraw));

        click(income, R.id.tv_pay_to_wallet);
        View dialog = dialog(income.getSupportFragmentManager(), "input_money");
        // The move dialog's hint shows the whole income, 12345 as "123.45".
        assertEquals("123.45", ((TextView) dialog.findViewById(R.id.edit_input_money)).getHint().toString());
        type(dialog, R.id.edit_input_money, "23.45");
        click(dialog, R.id.tv_sure_money);
        // On the income screen this label shows the remaining income: 12345 − 2345 = 10000, i.e.
        // "¥ 100.00". The moved 2345 lands in the wallet balance.
        waitFor(() -> text(income, R.id.tv_balance_mypurse).equals("¥ 100.00"));
        assertEquals("转入成功", toast());
        assertEquals(2345, user.balance);
    }

    @Test
    public void withdrawToAlipay() {
        user.income = 12345;
        MyIncomeActivity income = openIncome();
        click(income, R.id.tv_recharge_mypurse);
        WithdrawActivity withdraw = next(income, WithdrawActivity.class);
        // The withdraw screen shows the available income, 12345 as "¥123.45".
        waitFor(() -> text(withdraw, R.id.tv_small_change).equals("我的收入余额¥123.45，"));
        type(withdraw, R.id.edit_with_name, "王小明");
        type(withdraw, R.id.edit_with_account, "xiaoming@example.com");
        type(withdraw, R.id.edit_with_money, "200");
        // An amount above the income replaces the hint with a warning in red.
        assertEquals("输入金额超过我的收入余额", text(withdraw, R.id.tv_small_change));
        assertEquals(Color.parseColor("#ff6565"), ((TextView) withdraw.findViewById(R.id.tv_small_change)).getCurrentTextColor());
        click(withdraw, R.id.tv_with_button);
        // The fill-all control puts the whole income into the amount field.
        assertEquals("123.45", text(withdraw, R.id.edit_with_money));
        type(withdraw, R.id.edit_with_money, "8.2");
        click(withdraw, R.id.tv_withdraw_ok);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Withdrawing "8.2" deducts 820 from income on the server.
        assertEquals(12345 - 820, user.income);
        assertEquals("王小明|xiaoming@example.com", sent("/account/v5/withdraw/").get(0).str("realName") + "|"
                + sent("/account/v5/withdraw/").get(0).str("withdrawCode"));
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("提现申请成功，预计1-3个工作日内到账", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper for 300 ms so the finish and restart that follow the dialog's OK
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(withdraw.isFinishing());
        assertEquals(MyIncomeActivity.class.getName(), shadowOf(withdraw).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void incomeIsMovedAndWithdrawnWhereTheLocaleWritesADecimalComma() {
        Locale locale = Locale.getDefault();
        // With a German default locale, numbers format with a decimal comma. The test checks that
        // "23.45" still moves 2345 and that the remaining income still reads "100.00" with a
        // point.
        Locale.setDefault(Locale.GERMANY);
        try {
            user.income = 12345;
            MyIncomeActivity income = openIncome();
            click(income, R.id.tv_pay_to_wallet);
            View dialog = dialog(income.getSupportFragmentManager(), "input_money");
            type(dialog, R.id.edit_input_money, "23.45");
            click(dialog, R.id.tv_sure_money);
            waitFor(() -> user.balance == 2345);

            click(income, R.id.tv_recharge_mypurse);
            WithdrawActivity withdraw = next(income, WithdrawActivity.class);
            waitFor(() -> text(withdraw, R.id.tv_small_change).equals("我的收入余额¥100.00，"));
            type(withdraw, R.id.edit_with_money, "200");
            assertEquals("输入金额超过我的收入余额", text(withdraw, R.id.tv_small_change));
        } finally {
            // Restores the default locale even on failure, so later tests format numbers as
            // before.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void moveAndWithdrawAmountRules() {
        user.income = 1000;
        MyIncomeActivity income = openIncome();
        // An income of 1000 (10.00) makes "10.01" too large. The other cases are a leading dot, an
        // empty field, zero, and three decimals, each with its own toast.
        String[][] moves = {{".5", "输入金额不合法"}, {"", "请输入转入金额"}, {"10.01", "数值不能大于收入金额"},
                {"0", "数值不能输0元"}, {"1.234", "最多输入两位小数"}};
        for (String[] move : moves) {
            click(income, R.id.tv_pay_to_wallet);
            View dialog = dialog(income.getSupportFragmentManager(), "input_money");
            type(dialog, R.id.edit_input_money, move[0]);
            click(dialog, R.id.tv_sure_money);
            assertEquals(move[1], toast());
        }
        // The rejected moves leave the same dialog showing, so it is looked up again and reused.
        View dialog = dialog(income.getSupportFragmentManager(), "input_money");
        ((CheckBox) dialog.findViewById(R.id.cb_agree)).setChecked(false);
        type(dialog, R.id.edit_input_money, "1");
        click(dialog, R.id.tv_sure_money);
        // Without the agreement checked, the move is refused before any request is made.
        assertEquals("请先同意《用户充值协议》", toast());
        assertEquals(0, sent("/account/shareToAmount").size());
        ((CheckBox) dialog.findViewById(R.id.cb_agree)).setChecked(true);
        // A trailing point is accepted, and "1." moves 100.
        type(dialog, R.id.edit_input_money, "1.");
        click(dialog, R.id.tv_sure_money);
        waitFor(() -> user.balance == 100);

        click(income, R.id.tv_recharge_mypurse);
        WithdrawActivity withdraw = next(income, WithdrawActivity.class);
        // 1000 − 100 leaves 900, shown as "¥9.00".
        waitFor(() -> text(withdraw, R.id.tv_small_change).equals("我的收入余额¥9.00，"));
        // Each row holds the amount, name, account and expected toast. The checks run amount
        // format, empty amount, name, account and then upper limit, so "9.01" fails only on the
        // limit.
        String[][] withdrawals = {{".5", "", "", "输入金额不合法"}, {"", "王", "a", "请输入金额"}, {"1", "", "a", "请输入真实姓名"},
                {"1", "王", "", "请输入支付宝账号"}, {"9.01", "王", "a", "提现金额不能大于我的收入余额"}};
        for (String[] w : withdrawals) {
            type(withdraw, R.id.edit_with_money, w[0]);
            type(withdraw, R.id.edit_with_name, w[1]);
            type(withdraw, R.id.edit_with_account, w[2]);
            click(withdraw, R.id.tv_withdraw_ok);
            assertEquals(w[3], toast());
        }
        assertEquals(0, sent("/account/v5/withdraw/").size());
    }

    @Test
    public void couponsAreListedAndPickedForAnOrder() {
        MineApi.addCoupon(user, "免费打印券", "10", "2099-12-31");
        MineApi.addCoupon(user, "旧券", "5", "2000-01-01");
        openMine();
        click(main, R.id.rl_cardcoupons_minefragment);
        CardCouponsActivity all = next(main, CardCouponsActivity.class);
        assertEquals("我的卡券", text(all, R.id.tv_title));
        View list = all.getWindow().getDecorView();
        // The valid coupon is listed first with its expiry date. The expired one follows, and each
        // row's mark image comes from the matching drawable resource.
        assertEquals("有效期：2099-12-31", text(row(list, R.id.rv_card_coupons, 0), R.id.tv_time));
        assertEquals("旧券", text(row(list, R.id.rv_card_coupons, 1), R.id.tv_card_name));
        int[] marks = new int[2];
        for (int i = 0; i < 2; i++) {
            ImageView mark = (ImageView) row(list, R.id.rv_card_coupons, i).findViewById(R.id.iv_expire);
            marks[i] = shadowOf(mark.getDrawable()).getCreatedFromResId();
        }
        assertArrayEquals(new int[]{R.drawable.icon_card_unexpire, R.drawable.icon_card_expire}, marks);

        // pick mode, as the running order opens it: only usable coupons; "不使用" picks none
        CardCouponsActivity pick = open(CardCouponsActivity.class,
                new Intent(main, CardCouponsActivity.class).putExtra("isShow", "isShow"));
        View picks = pick.getWindow().getDecorView();
        assertEquals("免费打印券", text(row(picks, R.id.rv_card_coupons, 0), R.id.tv_card_name));
        assertEquals(1, ((RecyclerView) picks.findViewById(R.id.rv_card_coupons)).getAdapter().getItemCount());
        Picked subscriber = new Picked();
        EventBus.getDefault().register(subscriber);
        try {
            click(pick, R.id.tv_left_btn);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        // The left button picks no coupon, posting an event whose bundle carries an empty
        // `cardId`, and closes the screen.
        assertEquals("", subscriber.events.get(0).getBundle().getString("cardId"));
        assertTrue(pick.isFinishing());
    }

    /** Receives the coupon choice, as the running order does. */
    public static class Picked {
        /**
         * Filled by EventBus during the click, while this subscriber is registered.
         */
        final List<CardCouponsEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(CardCouponsEvent event) {
            events.add(event);
        }
    }

    private MyPurseActivity openPurse() {
        openMine();
        click(main, R.id.rl_money_minefragment);
        return next(main, MyPurseActivity.class);
    }

    private MyIncomeActivity openIncome() {
        openMine();
        click(main, R.id.rl_income_minefragment);
        MyIncomeActivity income = next(main, MyIncomeActivity.class);
        // The income label gets its currency sign only after the income has loaded, so callers can
        // read it right away.
        waitFor(() -> text(income, R.id.tv_balance_mypurse).startsWith("¥"));
        return income;
    }

    /** The page of the wallet's record tab, once its records have loaded. */
    private static View tab(MyPurseActivity purse, int index) {
        ViewPager pager = (ViewPager) purse.findViewById(R.id.vp_mypurse);
        // Selects the tab before fetching its fragment, so the adapter's item has a view. Settling
        // lets its records request start.
        pager.setCurrentItem(index);
        settleAnswers();
        View page = ((MyPurseActivity.Find_tab_Adapter) pager.getAdapter()).getItem(index).getView();
        // The page is returned only once its list has an adapter, meaning the records have
        // arrived.
        waitFor(() -> find(page, RecyclerView.class).getAdapter() != null);
        return page;
    }

    private static boolean checked(PayCheckActivity pay, int id) {
        // Presets and options are checkable views, so their state is read as a `CheckBox`.
        return ((CheckBox) pay.findViewById(id)).isChecked();
    }
}
