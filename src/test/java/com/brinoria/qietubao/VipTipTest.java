/*
 * Tests the VIP payment screen, reached through the main activity's mine tab. The pay test starts
 * ChargeServer on a free loopback port and points the app at it through the charge.url system
 * property. It then checks that each payment button leads, by way of a charge from that server, to
 * PaymentActivity and finally to an unpaid result dialog.
 */
package com.brinoria.qietubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.brinoria.qietubao.activity.VipTipActivity;
import com.pingplusplus.android.PaymentActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import charge.ChargeServer;

@RunWith(RobolectricTestRunner.class)
public class VipTipTest {

    private VipTipActivity screen;

    @Before
    public void openVipScreen() throws Exception {
        Activity main = Launcher.start();
        main.findViewById(R.id.rb_main_mine).performClick();
        Launcher.idle();
        main.findViewById(R.id.tv_mine_vip).performClick();
        screen = Launcher.open(main, VipTipActivity.class);
    }

    @Test
    public void payGoesThroughTheChargeServerAndEndsUnpaid() throws Exception {
        HttpServer server = ChargeServer.start(0);
        System.setProperty("charge.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/charge");
        try {
            int[] buttons = {R.id.btn_alipay, R.id.btn_wxpay};
            String[] channels = {"alipay", "wx"};
            // Amounts 10 and 11 tell the two rounds' charges apart; each charge must echo the
            // channel and the amount as sent.
            for (int i = 0; i < 2; i++) {
                ((EditText) screen.findViewById(R.id.et_amount)).setText("1" + i);
                screen.findViewById(buttons[i]).performClick();
                // The charge comes back over real HTTP, so the test waits until the screen has
                // started PaymentActivity for result instead of idling once.
                Launcher.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult().intent
                        .getComponent().getClassName().equals(PaymentActivity.class.getName()));
                ShadowActivity.IntentForResult payment = shadowOf(screen).getNextStartedActivityForResult();
                String charge = payment.intent.getStringExtra("charge");
                assertTrue(charge, charge.contains("\"channel\":\"" + channels[i] + "\"")
                        && charge.contains("\"amount\":\"1" + i + "\""));

                // PaymentActivity is run to its own result, which is handed back to the screen
                // unchanged; the screen must then show fail with the unavailable-service message.
                Activity pay = Robolectric.buildActivity(PaymentActivity.class, payment.intent).setup().get();
                shadowOf(screen).receiveResult(payment.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
                Launcher.idle();
                AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
                assertEquals("fail\n未支付：支付服务不可用",
                        ((TextView) result.findViewById(android.R.id.message)).getText().toString());
                result.dismiss();
            }
        } finally {
            // The server is stopped and the property cleared even when an assert fails, so that
            // later tests are not sent to a closed port.
            server.stop(0);
            System.clearProperty("charge.url");
        }
    }

    @Test
    public void emptyAmountIsRefusedAndNothingSent() {
        screen.findViewById(R.id.btn_alipay).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // No dialog at all may have been shown: an empty amount must stop before any charge is
        // asked for.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
