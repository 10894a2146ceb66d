/*
 * Stand-in for the Ping++ payment SDK (not served by any registry). Billing is not rebuilt: its
 * payment screen (PaymentActivity) answers unpaid, always.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {

    public static boolean DEBUG = false;
    public static final int REQUEST_CODE_PAYMENT = 0x3E8;

    /** Opens the payment screen for the charge; may be called off the main thread. */
    public static void createPayment(final Activity activity, final String charge) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, PaymentActivity.class);
                intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
                activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
            }
        });
    }
}
