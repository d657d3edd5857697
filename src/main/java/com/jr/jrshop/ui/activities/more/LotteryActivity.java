/*
 * Shows the "points" extra as text. Each tap of the lottery button by a logged-in user sends
 * Setup/lottery with that user's uid. The reply's msg is shown as the result whatever its code,
 * and a parse failure shows the exception message instead.
 */
package com.jr.jrshop.ui.activities.more;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.ReturnResultBean;
import com.jr.jrshop.ui.comm.BaseActivityWithMenuAndNet;

/**
 * 积分抽奖：显示传入的积分（"points"），每次抽奖由服务器扣积分并给出结果。
 */
public class LotteryActivity extends BaseActivityWithMenuAndNet {
    private static final int LOTTERY = 1;
    private TextView resultTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.lottery_points)).setText("我的积分：" + getIntent().getStringExtra("points"));
        resultTextView = findViewById(R.id.lottery_result);
        findViewById(R.id.lottery_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps without a stored user do nothing. The points text is not refreshed after a draw,
        // because it only ever comes from the intent.
        if (v.getId() == R.id.lottery_btn && Preferences.getUserInfo() != null) {
            showProgressDlg();
            http.get(app.getAppConfig().getRestfulServer_new() + "Setup/lottery?uid=" + Preferences.getUserInfo().getUid(), LOTTERY, 10);
        }
    }

    @Override
    protected void onHttpSuccess(int RequestCode, String content) {
        closeProgressDlg();
        try {
            resultTextView.setText(new Gson().fromJson(content, ReturnResultBean.class).getMsg());
        } catch (Exception e) {
            showToast(e.getMessage());
        }
    }
}
