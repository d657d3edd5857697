/*
 * Builds an Alipay order string from the launching intent and shows its subject and amount. When
 * the pay button is pressed, PayTask runs on a background thread and the raw result is handed back
 * to the UI thread. initData checks the four payment sources in a fixed order. A merchant
 * collection brings a ready-made order string; the other sources build one from order ids, subject
 * and amount. When the parsed result is OK and its signature checks out, each order id gets an
 * order_type request with type 2, and the activity finishes with RESULT_PAID.
 */
package com.jr.jrshop.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jr.jrshop.R;
import com.jr.jrshop.entities.AlipayResult;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.OrderListBean;
import com.jr.jrshop.ui.comm.BaseActivity;
import com.jr.jrshop.utils.HttpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 支付: orders from submit order ("money", "order_groupId") or my orders ("orderInfo"), the VIP fee
 * ("365money", result 208 when paid) and a merchant's collection ("shop_outlin_money",
 * "shop_outlin_orderinfo"). Paid orders are told to the server as to be sent (type 2).
 */
public class PayActivity extends BaseActivity {

    static final int RESULT_PAID = 208;
    private TextView pay_state;
    private String orderInfo;
    /**
     * Ids of the orders being paid. initData fills it, and it is read again after payment for the
     * status updates, so it stays empty for membership and merchant payments.
     */
    private List<String> orderIds = new ArrayList<>();
    private HttpUtil http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        http = new HttpUtil(this, new HttpUtil.HttpEventListener() {
            @Override
            public void OnSuccess(int RequestCode, String content) {
            }

            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {
            }

            @Override
            public void OnTimeOut(int RequestCode) {
            }
        });
        setContentView(R.layout.activity_pay);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.pay_btn).setOnClickListener(this);
        pay_state = findViewById(R.id.pay_state);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        OrderListBean.DataBean.OrderBean order = (OrderListBean.DataBean.OrderBean) intent.getSerializableExtra("orderInfo");
        String money;
        String subject;
        // "money" is checked first. A submit-order payment passes a double, formatted to two
        // decimals (12.5 becomes "12.50"). Its order_groupId joins ids with "_", so "31_32" splits
        // into the two ids 31 and 32.
        if (intent.hasExtra("money")) {
            money = String.format("%.2f", intent.getDoubleExtra("money", 0));
            subject = "订单支付";
            Collections.addAll(orderIds, intent.getStringExtra("order_groupId").split("_"));
        } else if (order != null) {
            money = order.getMoney();
            subject = "订单支付";
            orderIds.add(String.valueOf(order.getId()));
        } else if (intent.hasExtra("365money")) {
            money = intent.getStringExtra("365money");
            subject = "开通会员";
        } else {
            money = intent.getStringExtra("shop_outlin_money");
            subject = "商家收款";
            orderInfo = intent.getStringExtra("shop_outlin_orderinfo");
        }
        // Only the merchant branch sets orderInfo beforehand, and if its extra is absent it is
        // built here with no ids. For the other branches the ids are joined back with "_". Ids 31
        // and 32 with 12.50 give out_trade_no="31_32"&subject="订单支付"&total_fee="12.50".
        if (orderInfo == null) {
            orderInfo = "out_trade_no=\"" + TextUtils.join("_", orderIds) + "\"&subject=\"" + subject
                    + "\"&total_fee=\"" + money + "\"";
        }
        ((TextView) findViewById(R.id.pay_subject)).setText(subject);
        ((TextView) findViewById(R.id.pay_money)).setText("￥" + money);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.pay_btn:
                pay_state.setText("支付中…");
                // PayTask.pay is a blocking call, so it runs on its own thread. The result is
                // posted back with runOnUiThread because onPayResult updates views and finishes
                // the activity.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String result = new PayTask(PayActivity.this).pay(orderInfo, true);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onPayResult(result);
                            }
                        });
                    }
                }).start();
                break;
        }
    }

    private void onPayResult(String result) {
        AlipayResult alipayResult = new AlipayResult(result, this);
        alipayResult.parseResult();
        if (alipayResult.isResultOk && alipayResult.isSignOk) {
            pay_state.setText("支付成功");
            for (String id : orderIds) {
                http.get(new AppConfig(this).getRestfulServer_new() + "order/order_type?id=" + id + "&type=2", 0, 10);
            }
            setResult(RESULT_PAID);
            finish();
        } else {
            pay_state.setText("未支付：" + alipayResult.resultStatus);
            showToast(alipayResult.resultStatus);
        }
    }
}
