/*
 * Shows a payment form where the logged-in user, shown by username in shop_phone, enters a buyer
 * phone, a nickname, an amount and a rangli ratio; the amount is mirrored live into pay_much.
 * Tapping to_pay validates the ratio and the amount, then addTrade sends a GET under request code
 * 100. The reply body and the form values are passed to PayActivity. Both imgBack and cancel pop
 * the back stack, and the root view consumes all touches while it is shown.
 */
package com.jr.jrshop.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.LoginBean;
import com.jr.jrshop.utils.HttpUtil;

import java.util.ArrayList;

public class SubTabbusinessPayMoneyFragMent extends Fragment implements View.OnClickListener {
    FragmentTransaction ft;
    private TextView shop_phone;
    private TextView pay_much;
    private EditText rangli;
    private EditText user_phone;
    private EditText spend_nick;
    private EditText money;
    private HttpUtil httpUtil;
    /**
     * Read once in onCreateView; its username fills shop_phone and becomes sell_phone when the
     * trade is submitted.
     */
    private LoginBean.DataBean userInfo;

    public SubTabbusinessPayMoneyFragMent(FragmentTransaction ft) {
        this.ft = ft;
    }

    public SubTabbusinessPayMoneyFragMent() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View business_pay_money = View.inflate(container.getContext(), R.layout.business_pay_money, null);
        shop_phone = business_pay_money.findViewById(R.id.shop_phone);
        pay_much = business_pay_money.findViewById(R.id.pay_much);
        rangli = business_pay_money.findViewById(R.id.rangli);
        user_phone = business_pay_money.findViewById(R.id.user_phone);
        spend_nick = business_pay_money.findViewById(R.id.spend_nick);
        money = business_pay_money.findViewById(R.id.money);


        //阻止事件向下层分发
        business_pay_money.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the root, so touches do not pass through
                // to views laid out beneath this fragment.
                return true;
            }
        });

        business_pay_money.findViewById(R.id.imgBack).setOnClickListener(this);
        business_pay_money.findViewById(R.id.to_pay).setOnClickListener(this);
        business_pay_money.findViewById(R.id.cancel).setOnClickListener(this);

        httpUtil = new HttpUtil(getActivity(), new HttpUtil.HttpEventListener() {
            @Override
            public void OnTimeOut(int RequestCode) {

            }

            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {

            }

            @Override
            public void OnSuccess(int RequestCode, String content) {
                // Only request code 100, the one used by addTrade, is handled; replies under other
                // codes are ignored.
                switch (RequestCode) {
                    case 100:
                        Intent intent;
                        ArrayList<String> list = new ArrayList<String>();
                        // This local of the same name shadows the field and re-reads the user from
                        // Preferences at reply time.
                        LoginBean.DataBean userInfo = Preferences.getUserInfo();
                        String username = userInfo.getUsername();
                        // The field values are read again when the reply arrives, not taken from
                        // the moment the user submitted.
                        String user_phone_str = user_phone.getText().toString().trim();
                        String money_str = money.getText().toString().trim();
                        String spend_nick_str = spend_nick.getText().toString().trim();
                        String rangli_str = rangli.getText().toString().trim();
                        // The list is built in a fixed order (amount, username, buyer phone,
                        // nickname, rangli) and is passed to PayActivity in that order.
                        list.add(money_str);
                        list.add(username);
                        list.add(user_phone_str);
                        list.add(spend_nick_str);
                        list.add(rangli_str);
                        intent = new Intent(getActivity(), PayActivity.class);
                        intent.putExtra("shop_outlin_money", money.getText().toString().trim());
                        // The raw reply body is forwarded unparsed as the order info.
                        intent.putExtra("shop_outlin_orderinfo", content);
                        intent.putExtra("shop_outlin_yue_order", list);
                        getActivity().startActivity(intent);


                        break;
                }
            }
        });
        // Only afterTextChanged does work; the other two callbacks are empty.
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { //CharSequence s不断变化的字符串  start开始标志位  countbefore变化之前   after变化之后

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // This reads the field rather than s, which holds the same text, and trims it; for
                // example, typing " 50 " shows "50" in pay_much.
                String amount = money.getText().toString().trim();
                pay_much.setText(amount);
            }
        });

        userInfo = Preferences.getUserInfo();
        shop_phone.setText(userInfo.getUsername());
        return business_pay_money;
    }

    //功能：url添加交易
    public void addTrade(String sell_phone, String buy_phone, String nickname, String money, String scale) {
        // Every value except sell_phone goes through Uri.encode, so characters such as spaces or &
        // in the nickname stay inside their own query parameter.
        String url = new AppConfig(getActivity()).getRestfulServer_new() + "client/company?sell_phone=" + sell_phone + "&buy_phone=" + Uri.encode(buy_phone) + "&nickname=" + Uri.encode(nickname) + "&money=" + Uri.encode(money) + "&scale=" + Uri.encode(scale);
        Log.e("", "功能：url添加交易" + url);
        // Request code 100 sends the reply to the case 100 branch in OnSuccess.
        httpUtil.get(url, 100, 10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack: //返回键
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.cancel:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.to_pay:
                String user_phone_str = user_phone.getText().toString().trim();
                String money_str = money.getText().toString().trim();
                String spend_nick_str = spend_nick.getText().toString().trim();
                String rangli_str = rangli.getText().toString().trim();
                double r;
                // A non-numeric entry makes parseDouble throw; the catch maps it to -1 so that it
                // fails the range check below.
                try {
                    r = Double.parseDouble(rangli_str);
                } catch (NumberFormatException e) {
                    r = -1; // 非数字按超出范围处理
                }
                // 先校验再提交交易
                if (!(0.2 <= r && r <= 1)) {
                    Toast.makeText(getActivity(), "让利比在0.2-1之间", Toast.LENGTH_SHORT).show();
                } else if (money_str.isEmpty()) {
                    Toast.makeText(getActivity(), "请填写金额", Toast.LENGTH_SHORT).show();
                } else {
                    // rangli_str is sent exactly as typed, so "0.50" goes out as "0.50" rather
                    // than as the parsed number.
                    addTrade(userInfo.getUsername(), user_phone_str, spend_nick_str, money_str, rangli_str);
                }

                break;
        }
    }
}
