/*
 * Reuses the wallet-detail list adapter unchanged, which compiles only because TreaJRBean.DataBean
 * is a subtype of WalletDetialBean.DataBean.
 */
package com.jr.jrshop.adapter;

import com.jr.jrshop.entities.TreaJRBean;

import java.util.List;

/**
 * 金润宝明细列表
 */
public class JrtreasureAdapter extends WalletdetialfragmentAdapter {

    public JrtreasureAdapter(List<TreaJRBean.DataBean> data) {
        super(data);
    }
}
