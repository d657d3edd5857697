/*
 * Withdrawal records reuse WalletdetialfragmentAdapter unchanged. The constructor only passes the
 * list of WalletDetialBean entries on to it.
 */
package com.jr.jrshop.ui.activities;

import com.jr.jrshop.adapter.WalletdetialfragmentAdapter;
import com.jr.jrshop.entities.WalletDetialBean;

import java.util.List;

/**
 * 提现明细列表
 */
public class WithdrawalsfragmentAdapter extends WalletdetialfragmentAdapter {

    public WithdrawalsfragmentAdapter(List<WalletDetialBean.DataBean> data) {
        super(data);
    }
}
