/*
 * Shows the wallet history and the withdrawal history as two pages of a ViewPager behind a back
 * button.
 */
package com.jr.jrshop.ui.activities.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jr.jrshop.R;
import com.jr.jrshop.adapter.WalletDetialAdapter;
import com.jr.jrshop.ui.activities.WalletDetialFragment;
import com.jr.jrshop.ui.activities.WithdrawalsFragment;

import java.util.ArrayList;

/**
 * 钱包明细：钱包明细、提现明细两页
 */
public class WalletDetialActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_detial);
        findViewById(R.id.imgBack).setOnClickListener(this);

        // The list handed to WalletDetialAdapter holds the wallet page first and the withdrawals
        // page second.
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(new WalletDetialFragment());
        list.add(new WithdrawalsFragment());
        ((ViewPager) findViewById(R.id.viewpager)).setAdapter(new WalletDetialAdapter(getSupportFragmentManager(), list));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
        }
    }
}
