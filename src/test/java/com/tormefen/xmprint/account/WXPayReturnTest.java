/*
 * The test object subscribes to PaySuccessEvent and counts the events, registering before each
 * test and unregistering after. topUp signs in, taps pay on the top-up screen, checks the sign
 * request, and follows the WeChat entry screen. A hand-built response with an error code then
 * checks the failure path. paid staying at zero shows that neither outcome is reported as a
 * payment.
 */
package com.tormefen.xmprint.account;

import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.event.PaySuccessEvent;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.mine.PayCheckActivity;
import com.tormefen.xmprint.module.order.ConfirmOrderActivity;
import com.tormefen.xmprint.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Coming back from WeChat Pay unpaid, after a wallet top-up with WeChat; paid: MineWalletTest. */
public class WXPayReturnTest extends AccountTestBase {
    /**
     * Number of PaySuccessEvents received. It must stay 0 when nothing is paid.
     */
    private int paid;

    @Subscribe
    public void on(PaySuccessEvent event) {
        paid++;
    }

    @Before
    public void listen() {
        // Registered per test and removed in stopListening, so this instance never stays on the
        // shared default bus.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /** Taps "pay" on the top-up screen with WeChat, which answers cancelled; returns the screen. */
    private PayCheckActivity topUp() {
        signedInUser("13800000061");
        WXAPIFactory.setInstalledApp(true, false);
        PayCheckActivity pay = Robolectric.buildActivity(PayCheckActivity.class).setup().get();
        waitFor(() -> server.last("/recharge/getRechargeSetting/") != null);
        pay.findViewById(R.id.btn_pay_check).performClick();
        // Constant.isCheckPay becomes "pay" once the sign request has gone out. It is back to ""
        // after the return from WeChat.
        waitFor(() -> "pay".equals(Constant.isCheckPay));
        // The sign request must carry payStyle "3" when WeChat is chosen.
        assertEquals("3", server.last("/account/v2/getRechargeSign/").str("payStyle"));
        follow(WXPayEntryActivity.class);
        return pay;
    }

    @Test
    public void cancelledKeepsThePayScreenAndFailedSaysSo() {
        PayCheckActivity pay = topUp();
        assertEquals(0, paid);
        assertFalse(pay.isFinishing());
        assertEquals("", Constant.isCheckPay);

        // Seeds an order number so the test can show that the failure response clears it to "".
        ConfirmOrderActivity.orderNumber = "P1";
        // The response intent is built by hand with the extras the entry screen reads. Error code
        // -1 makes it show the failure toast and finish.
        Intent failed = new Intent(app, WXPayEntryActivity.class)
                .putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", -1);
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, failed).setup().get().isFinishing());
        assertEquals("支付失败", toast());
        assertEquals("", ConfirmOrderActivity.orderNumber);
        assertEquals(0, paid);
    }
}
