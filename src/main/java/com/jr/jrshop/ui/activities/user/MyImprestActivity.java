/*
 * Shows the account's prepaid balance as total, usable and frozen amounts, and links to the detail
 * list and to withdraw and deposit web pages. initData posts the session token to AdvanceInfo.
 * onHttpSuccess turns the reply into a BalanceVo through DataParser.getUserBalance and writes it
 * into the three TextViews bound in initViews. Clicks go through onClick: back, menu, detail
 * screen, or goWebType, which builds a web page URL from RestfulServer with the token in its query
 * string. The progress dialog shown after the post is closed by whichever HTTP callback runs.
 */
package com.jr.jrshop.ui.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.data.DataParser;
import com.jr.jrshop.entities.BalanceVo;
import com.jr.jrshop.exceptions.HiDataException;
import com.jr.jrshop.ui.activities.web.WebViewActivity;
import com.jr.jrshop.ui.comm.BaseActivityWithMenuAndNet;
import com.jr.jrshop.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员预付款
 */
public class MyImprestActivity extends BaseActivityWithMenuAndNet {

    /**
     * These three are bound in initViews and written in onHttpSuccess, so initViews must run
     * before the balance reply arrives.
     */
    private TextView totalBalanceTextView;                      //帐户总金额
    private TextView balanceTextView;                           //可用余额
    private TextView frozenFundTextView;                        //冻结资金

    /**
     * Request code handed to http.post and back to the callbacks; this screen sends only this one
     * request, so no callback checks it.
     */
    private static int REQUEST_GET_DATA = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_my_imprest);
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view registered in initViews; any other id does nothing.
        switch (v.getId()){
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgMore:
                showMenu(v);
                break;
            case R.id.balanceDetailTextView:
                showDetail();
                break;
            case R.id.withdrawTextView:
                // Only 0 (withdraw) and 1 (deposit) are passed; any other number would open
                // WebViewActivity with an empty URL and title.
                goWebType(0);
                break;
            case R.id.depositTextView:
                goWebType(1);
                break;
        }
    }

    private void goWebType(int type){
        // The token is checked before the URL is built because it goes into the query string;
        // without a valid token the user gets a login toast and no page opens.
        if(!AppUtils.IsValidAccessToken()) {
            showToast(R.string.toast_login_prompts);
            return;
        }

        // Both start empty so the extras are still strings if the type matches no case.
        String url="", title="";
        Intent intent = new Intent(this, WebViewActivity.class);
        switch (type){
            case 0:
                title = "预付款提现";
                // For example RestfulServer + "/AppShop/RequestBalanceDraw.aspx?sessionid=" +
                // token, with the same pattern for RechargeRequest.aspx below.
                url = app.getAppConfig().RestfulServer + "/AppShop/RequestBalanceDraw.aspx?sessionid=" + Preferences.getAccessToken();
                break;
            case 1:
                title = "预付款充值";
                url = app.getAppConfig().RestfulServer + "/AppShop/RechargeRequest.aspx?sessionid=" + Preferences.getAccessToken();
                break;
        }
        intent.putExtra("webTitle", title);
        intent.putExtra("webUrl", url);
        startActivity(intent);
    }

    private void showDetail() {
        Intent intent = new Intent(this, ImprestDetailActivity.class);
        startActivity(intent);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.imgMore).setOnClickListener(this);
        findViewById(R.id.balanceDetailTextView).setOnClickListener(this);
        findViewById(R.id.withdrawTextView).setOnClickListener(this);
        findViewById(R.id.depositTextView).setOnClickListener(this);

        totalBalanceTextView = findViewById(R.id.totalBalanceTextView);
        balanceTextView = findViewById(R.id.balanceTextView);
        frozenFundTextView = findViewById(R.id.frozenFundTextView);
    }

    @Override
    protected void initData() {
        // The balance is fetched once here; nothing else on the screen fetches it again.
        getData();
    }

    //获取数据
    private void getData(){
        // Unlike goWebType, this request sends the token as the SessionID form field, not in the
        // URL.
        String url = app.getAppConfig().RestfulServer + "/AppShop/AppShopHandler.ashx?action=AdvanceInfo";
        Map<String,String> params=new HashMap<>();
        params.put("SessionID", Preferences.getAccessToken());

        http.post(url, REQUEST_GET_DATA, params);
        // Each of the three HTTP callbacks closes this dialog.
        showProgressDlg();
    }

    @Override
    protected void onHttpSuccess(int RequestCode, String content) {
        try {
            // The dialog is closed before parsing, so it goes away even when parsing throws.
            closeProgressDlg();
            // On an error or a reply that fails to parse, the three fields keep whatever text they
            // had and a toast says why.
            BalanceVo data = DataParser.getUserBalance(content);
            totalBalanceTextView.setText("¥" + data.Balance);
            // UsableBalance is a method on BalanceVo and its text is used without the ¥ prefix the
            // other two amounts get.
            balanceTextView.setText(data.UsableBalance());
            frozenFundTextView.setText("¥" + data.RequestBalance);
        }catch(HiDataException ex){
            // A HiDataException carries its own Message, shown as is; any other exception shows
            // the generic parse-error text.
            showToast(ex.Message);
        }catch (Exception ex){
            showToast(R.string.data_parser_error);
        }
    }

    @Override
    protected void onHttpTimeout(int RequestCode) {
        // On timeout or failure the three amount fields are left as they were.
        closeProgressDlg();
        showToast(R.string.request_time_out);
    }

    @Override
    protected void onHttpFailed(int RequestCode, int ErrorCode, String ErrorMsg) {
        closeProgressDlg();
        showToast(ErrorMsg);
    }
}
