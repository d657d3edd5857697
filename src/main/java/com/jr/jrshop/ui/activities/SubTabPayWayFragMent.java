/*
 * Shows the pay-way agreement screen and, when the pay button is tapped, runs two server calls in
 * a chain through one HttpUtil. The first GET goes out under request code 100, and a JSON code of
 * 200 in its reply triggers a second GET under code 200 that asks for the user's stored type plus
 * one. Both replies reach the same OnSuccess callback, which tells them apart by request code;
 * timeouts and errors are ignored. When the second call succeeds, a SubTabJrBusinessFragMent is
 * pushed over this screen on the back stack.
 */
package com.jr.jrshop.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.LoginBean;
import com.jr.jrshop.entities.PayWayOpenBean;
import com.jr.jrshop.entities.UpLevelbean;
import com.jr.jrshop.utils.HttpUtil;

public class SubTabPayWayFragMent extends Fragment implements View.OnClickListener {
    FragmentTransaction ft;
    private HttpUtil httpUtil;
    private static final int TOPAYOPENCODE = 100;//请求支付开通协议接口
    private static final int UPLEVEL = 200;//请求会员升级开通接口
    private SubTabJrBusinessFragMent mFragment;

    /**
     * The transaction passed here is never read by this class: ft is only used after being
     * replaced with a new transaction in the UPLEVEL branch.
     */
    public SubTabPayWayFragMent(FragmentTransaction ft) {
        this.ft = ft;
    }

    public SubTabPayWayFragMent() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with the container's context and is not attached here; returning it
        // lets the fragment manager attach it.
        View pay_way = View.inflate(container.getContext(), R.layout.pay_way, null);
        pay_way.findViewById(R.id.imgBack).setOnClickListener(this);
        pay_way.findViewById(R.id.btn_topay).setOnClickListener(this);

        // One listener serves both requests, so every reply to this screen's calls must be routed
        // by its request code.
        httpUtil = new HttpUtil(getActivity(), new HttpUtil.HttpEventListener() {
            private Gson gson;

            @Override
            public void OnTimeOut(int RequestCode) {

            }

            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {

            }

            @Override
            public void OnSuccess(int RequestCode, String content) {
                Log.e("", "开通返回" + content);
                switch (RequestCode) {
                    case TOPAYOPENCODE: //请求支付开通接口

                        gson = new Gson();
                        PayWayOpenBean payWayOpenBean = gson.fromJson(content, PayWayOpenBean.class);
                        // Any other code stops the chain after a toast, and no upgrade request is
                        // sent.
                        if (payWayOpenBean.getCode() == 200) { //返回200成功  走会员升级开通流程
                            LoginBean.DataBean userinfo = Preferences.getUserInfo();
                            // The stored type must be a numeric string for parseInt to succeed;
                            // for example, type "1" gives edType 2, which is sent as &type=2.
                            int type = Integer.parseInt(userinfo.getType());
                            int edType = type + 1;
                            String topay_url = new AppConfig(getActivity()).getRestfulServer_new() + "Company/vap_level?uid=" + userinfo.getUid() + "&type=" + edType;
                            // The second request reuses the same HttpUtil, so its reply comes back
                            // into this same switch under UPLEVEL.
                            httpUtil.get(topay_url, UPLEVEL, 10);
                        } else { //如果不是200 就是出错了 直接返回
                            Toast.makeText(getActivity(), payWayOpenBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case UPLEVEL: //请求会员升级开通接口
                        Log.e("TOPAYOPENCODE", "" + content);
                        if (getActivity() == null) break; //已返回离开本页
                        gson = new Gson();
                        UpLevelbean upLevelbean = gson.fromJson(content, UpLevelbean.class);
                        if (upLevelbean.getCode() == 200) { //返回200成功
                            Toast.makeText(getActivity(), upLevelbean.getMsg(), Toast.LENGTH_SHORT).show();
                            //返回控制
                            ft = getActivity().getSupportFragmentManager().beginTransaction();
                            mFragment = new SubTabJrBusinessFragMent(ft);
                            ft.add(R.id.fragments_item_fragment, mFragment, "dddx1");
                            ft.addToBackStack("fu1");
                            ft.commit();
                        } else {
                            Toast.makeText(getActivity(), upLevelbean.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                        break;
                }
            }
        });
        return pay_way;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                // Popping the back stack removes the most recent back-stack entry; when this
                // fragment was added with addToBackStack, that closes it.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_topay: //点击同意协议 开通
                LoginBean.DataBean userinfo = Preferences.getUserInfo();
                // Only uid is sent in the agreement request; the type upgrade is computed only
                // after this call reports 200.
                String topay_url = new AppConfig(getActivity()).getRestfulServer_new() + "Company/add_cost?uid=" + userinfo.getUid();
                httpUtil.get(topay_url, TOPAYOPENCODE, 10);
                break;
        }
    }
}
