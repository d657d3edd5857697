/*
 * Handles balance withdrawal. On creation it fetches the current balance with request code 300 and
 * shows it. Tapping withdraw posts the entered withdrawal password with code 100, and only when
 * that check returns 200 does it send the withdraw GET with code 200. One HttpUtil listener
 * handles all three replies by request code, so each code must stay unique and match the one
 * passed to get or post.
 */
package com.jr.jrshop.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.LoginBean;
import com.jr.jrshop.entities.ReturnMoneyBean;
import com.jr.jrshop.utils.HttpUtil;

import java.util.HashMap;

/**
 * 金融软件的提现
 *
 */
public class BalanceWithdrawalActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * The only HTTP helper here; it must be created in onCreate before any request is sent, since
     * every reply comes back through its listener.
     */
    private HttpUtil httpUtil;
    /**
     * Must be non-null when read in onCreate, because its username and uid are used right away.
     */
    private LoginBean.DataBean userInfo;
    private TextView user_id;
    private TextView shop_id;
    private EditText money_to;
    private EditText for_money;
    private EditText key;
    private TextView currect_maney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_withdrawal);

        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.for_money_btn).setOnClickListener(this);
        user_id = findViewById(R.id.user_id);//用户id
        shop_id = findViewById(R.id.shop_id);//提现支付宝账户
        money_to = findViewById(R.id.money_to);//提现金额
        currect_maney = findViewById(R.id.currect_maney);//当前余额
        key = findViewById(R.id.key);//提现密码


        // Read before the HTTP helper exists so the username can be shown at once.
        userInfo = Preferences.getUserInfo();
        user_id.setText(userInfo.getUsername());
        httpUtil = new HttpUtil(this, new HttpUtil.HttpEventListener() {
            // A new Gson is assigned on each handled reply, and it is used only inside this
            // listener.
            private Gson gson;

            // Timeouts and errors do nothing for any request code, so a failed check, withdraw or
            // balance load shows nothing to the user.
            @Override
            public void OnTimeOut(int RequestCode) {

            }

            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {

            }

            @Override
            public void OnSuccess(int RequestCode, String content) {
                Log.e("", "contentcontent" + content);
                // First step of a withdrawal, answering the post from onClick. Code 200 moves on
                // to the withdraw request; any other code shows the server message and stops.
                if (RequestCode == 100) {//提现密码校验
                    gson = new Gson();
                    ReturnResulttoBean returnResultBean = gson.fromJson(content, ReturnResulttoBean.class);
                    if (returnResultBean.getCode() == 200) {
                        LoginBean.DataBean userInfo = Preferences.getUserInfo();
                        AppConfig appConfig = new AppConfig(BalanceWithdrawalActivity.this);
                        // Account and amount are read when the check succeeds, not when the button
                        // was tapped, so edits made while the check is pending are what get sent.
                        String shop_id_str = shop_id.getText().toString().trim();
                        String money_to_str = money_to.getText().toString().trim();
                        // Example: amount 50, account a and uid 7 give
                        // client/withdraw?money=50&user=a&uid=7 after the server base.
                        String url = appConfig.getRestfulServer_new() + "client/withdraw?money=" + money_to_str + "&user=" + shop_id_str + "&uid=" + userInfo.getUid();
                        Log.e("", "哈HAH" + url);
                        // Code 200 routes the reply to the withdraw branch below.
                        httpUtil.get(url, 200, 10);

                    } else {
                        Toast.makeText(BalanceWithdrawalActivity.this, returnResultBean.getMsg(), Toast.LENGTH_SHORT).show();
                        //提现密码错误--不去提现
                    }
                } else if (RequestCode == 200) {//提现接口
                    Log.e("", "conte提现ntcontent" + content);
                    gson = new Gson();
                    //返回提现结果
                    String substring = content.substring(1);
                    if ("1".equals(substring)) {
                        //一天只可提现一次
                        Toast.makeText(BalanceWithdrawalActivity.this, "一天只可提现一次", Toast.LENGTH_SHORT).show();
                    } else if ("2".equals(substring)) {
                        //余额不足
                        Toast.makeText(BalanceWithdrawalActivity.this, "余额不足", Toast.LENGTH_SHORT).show();
                    } else {
                        ReturnMoneyBean returnResultBean = gson.fromJson(content, ReturnMoneyBean.class);
                        // Transfer code 10000 closes the screen, but the toast below still shows;
                        // for any other code the screen stays open. The code must be an integer
                        // string, or Integer.parseInt throws.
                        if (Integer.parseInt(returnResultBean.getAlipay_fund_trans_toaccount_transfer_response().getCode()) == 10000) {
                            BalanceWithdrawalActivity.this.finish();
                        }
                        // msg and sub_msg are joined with no separator.
                        String msg = returnResultBean.getAlipay_fund_trans_toaccount_transfer_response().getMsg();
                        String sub_msg = returnResultBean.getAlipay_fund_trans_toaccount_transfer_response().getSub_msg();
                        Toast.makeText(BalanceWithdrawalActivity.this, msg + sub_msg, Toast.LENGTH_SHORT).show();
                    }
                } else if (RequestCode == 300) {//余额
                    // Answers the balance request from onCreate. With reply code 200 and non-null
                    // data, the text is shown as is; any other outcome leaves the balance view
                    // unchanged.
                    gson = new Gson();
                    ReturnResulttoBean returnResultBean = gson.fromJson(content, ReturnResulttoBean.class);
                    if (returnResultBean.getCode() == 200) {
                        String data = returnResultBean.getData();
                        if (data != null) {
                            currect_maney.setText(data);
                        }
                    }
                }

            }
        });
        userInfo = Preferences.getUserInfo();
        AppConfig appConfig = new AppConfig(this);
        //获取当前用户余额
        String url = appConfig.getRestfulServer_new() + "Account/money?uid=" + userInfo.getUid();
        // Code 300 routes the reply to the balance branch of the listener.
        httpUtil.get(url, 300, 10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            // Starts a withdrawal by posting uid and the trimmed password as form fields uid and
            // pay. Amount and account are not sent here; they are read later, when the check
            // returns 200.
            case R.id.for_money_btn:
                LoginBean.DataBean userInfo = Preferences.getUserInfo();
                AppConfig appConfig = new AppConfig(BalanceWithdrawalActivity.this);
                String keyText = key.getText().toString().trim();
                HashMap<String, String> params = new HashMap<>();
                params.put("uid", userInfo.getUid());
                params.put("pay", keyText);
                httpUtil.post(appConfig.getRestfulServer_new() + "client/pay", 100, params);
                break;
        }
    }
}
