/*
 * Collects a payment amount, builds a small JSON order naming the chosen channel, and posts it to
 * a charge endpoint through OkHttp. A 200 reply body is handed to Pingpp.createPayment, which
 * opens the payment flow. The outcome comes back through onActivityResult under
 * Pingpp.REQUEST_CODE_PAYMENT, and showPayResult shows it in a dialog. initView must run before
 * any click, because it creates the HTTP client, the progress dialog and the button listeners that
 * onClick and createCharge rely on.
 */
package com.brinoria.qietubao.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pingplusplus.android.Pingpp;
import com.brinoria.qietubao.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VipTipActivity extends BaseActivity implements View.OnClickListener{

    private Button alipayButton, wxPayButton;
    private EditText amountEdit;
    /**
     * One client is built in initView and reused for every charge request.
     */
    private OkHttpClient httpClient;
    /**
     * Shown when a request starts and closed by whichever callback runs, so it covers the whole
     * round trip.
     */
    private ProgressDialog progressDialog;
    /**
     * Content type for the charge request body, declaring UTF-8 so the JSON text is encoded that
     * way when OkHttp turns it into bytes.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_tip);
        initView();
    }

    private void initView(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_vip);
        toolbar.setTitle("切图宝PRO版");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow only finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipTipActivity.this.finish();
            }
        });

        alipayButton = (Button) findViewById(R.id.btn_alipay);
        wxPayButton = (Button) findViewById(R.id.btn_wxpay);
        amountEdit = (EditText) findViewById(R.id.et_amount);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中......");
        alipayButton.setOnClickListener(this);
        wxPayButton.setOnClickListener(this);

        //开启 Debug 模式，在 LogCat 查看请求和响应信息
        Pingpp.DEBUG = true;

        // Connecting and writing give up after 10 seconds and reading after 20; a timeout ends in
        // onFailure.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    //发送访问请求
    private void createCharge(String jsonCharge) {
        progressDialog.show();

        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, jsonCharge);
        // The charge.url system property replaces the endpoint when it is set; otherwise the
        // built-in default is used.
        Request request = new Request.Builder()
                .url(System.getProperty("charge.url", "https://charge.example/ping/pay/pingpp-php/example2/charge/create8.php"))
                .post(body)
                .build();
        // The call runs asynchronously, and each of the two callbacks closes the progress dialog
        // if it is still showing.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("VipTipActivity", "onFailure: 连接失败，"+ e.getMessage() );
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // Only a 200 reply counts as a charge, and its body goes to Pingpp unparsed. Any
                // other status just closes the dialog and tells the user nothing.
                if (response.code() == 200){
                    String charge = response.body().string();
                    Pingpp.createPayment(VipTipActivity.this, charge);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // A payment screen that returns without RESULT_OK shows no dialog at all.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                showPayResult(result, errorMsg, extraMsg);
            }
        }
    }

    // 支付结果弹出框
    public void showPayResult(String result, String errorMsg, String extraMsg) {
        // Error and extra text are each added on their own line only when they are non-empty. For
        // example, result "fail", error "timeout" and an empty extra give "fail\ntimeout".
        if (errorMsg != null && errorMsg.length() != 0){
            result = result + "\n" + errorMsg;
        }
        if (extraMsg != null && extraMsg.length() != 0){
            result = result + "\n" + extraMsg;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(result);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        String amount = amountEdit.getText().toString();
        // A blank field stops here with a prompt, and no request is sent.
        if (amount == null || amount.length() <= 0){
            showMessage("请输入金额");
        }else {
            JSONObject obj = new JSONObject();
            try {
                // Only the two pay buttons register this listener, so one of the two channel
                // values is always set.
                switch (v.getId()){
                    case R.id.btn_alipay:
                        obj.put("channel", "alipay");
                        break;
                    case R.id.btn_wxpay:
                        obj.put("channel", "wx");
                        break;
                }
                // The amount is sent as the raw typed text. Typing 100 and pressing the Alipay
                // button sends {"channel":"alipay","amount":"100"}.
                obj.put("amount", amount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            createCharge(obj.toString());
        }
    }
}
