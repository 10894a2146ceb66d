/*
 * Stand-in for the Ping++ payment SDK's payment screen (not served by any registry): whatever the
 * charge, it returns RESULT_OK with pay_result "fail" and an error_msg saying nothing was paid.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    static final String EXTRA_CHARGE = "charge";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", "fail");
        result.putExtra("error_msg", "未支付：支付服务不可用");
        setResult(RESULT_OK, result);
        finish();
    }
}
