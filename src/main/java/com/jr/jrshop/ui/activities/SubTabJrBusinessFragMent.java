/*
 * Runs a two-step upgrade after payment and offers a button into the merchant application screen.
 * When built with a PayVIPBean whose pay flag is true and the stored grade is 1, onCreateView
 * sends an add_cost request. A 200 reply triggers a vap_level request with the user's type plus
 * one, and a 200 reply to that sets the stored grade to 2. Both requests share one HttpUtil whose
 * OnSuccess tells them apart by request code; timeouts and errors are ignored.
 */
package com.jr.jrshop.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.LoginBean;
import com.jr.jrshop.entities.PayVIPBean;
import com.jr.jrshop.entities.PayWayOpenBean;
import com.jr.jrshop.entities.UpLevelbean;
import com.jr.jrshop.utils.HttpUtil;

//商家
public class SubTabJrBusinessFragMent extends Fragment implements View.OnClickListener {
    FragmentTransaction ft;
    private SubTabInBusinessFragMent mFragment;
    private HttpUtil httpUtil;
    /**
     * Request codes routed back through OnSuccess to pick the branch for add_cost and vap_level
     * replies.
     */
    private static  final  int  TOPAYOPENCODE = 100;
    private  static  final int UPLEVEL = 200;
    /**
     * Null when the fragment is created through the one- or no-argument constructors, in which
     * case no request is sent.
     */
    PayVIPBean payVIPBean;

    public  SubTabJrBusinessFragMent(FragmentTransaction ft,PayVIPBean payVIPBean){
        this.payVIPBean =payVIPBean;
        this.ft = ft;
    }
    public  SubTabJrBusinessFragMent (FragmentTransaction ft){
        this.ft = ft;
    }
    public  SubTabJrBusinessFragMent (){

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View jr_business = View.inflate(container.getContext(), R.layout.jr_business, null);
        jr_business.findViewById(R.id.btn_jrbusiness_open).setOnClickListener(this);
        jr_business.findViewById(R.id.imgBack).setOnClickListener(this);
        // The grade is read once here; the check before add_cost uses this value, not one
        // refreshed later.
        int type = Preferences.getGread();
        httpUtil = new HttpUtil(getActivity(), new HttpUtil.HttpEventListener() {
            @Override
            public void OnTimeOut(int RequestCode) {

            }

            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {

            }

            // Shared by both branches and replaced with a new Gson on every reply.
            private Gson gson;

            @Override
            public void OnSuccess(int RequestCode, String content) {
                Log.e("","开通返回"+content);
                switch (RequestCode){
                    case TOPAYOPENCODE://支付完成后回调
                        gson = new Gson();
                        PayWayOpenBean payWayOpenBean = gson.fromJson(content, PayWayOpenBean.class);
                        if(payWayOpenBean.getCode()==200){
                            LoginBean.DataBean userinfo = Preferences.getUserInfo();
                            // The stored type must be a decimal integer string; for example type
                            // "1" gives edType 2 in the vap_level URL.
                            int type = Integer.parseInt(userinfo.getType());
                            int edType = 1+type;
                            String topay_url = (new AppConfig(getActivity()).getRestfulServer_new()) + "Company/vap_level?uid="+userinfo.getUid()+"&type="+edType;
                            // Chains the second request; its reply comes back through this same
                            // listener under UPLEVEL.
                            httpUtil.get(topay_url,UPLEVEL,10);
                        }else{
                            Toast.makeText(getActivity(), payWayOpenBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case UPLEVEL:
                        Log.e("TOPAYOPENCODE",""+content);
                        gson = new Gson();
                        UpLevelbean upLevelbean = gson.fromJson(content, UpLevelbean.class);
                        // 已返回离开本页时只记下等级
                        if(upLevelbean.getCode()==200){
                            if (getActivity() != null) Toast.makeText(getActivity(), upLevelbean.getMsg(),  Toast.LENGTH_SHORT).show();
                            // Grade 2 is stored locally only after a 200 reply; because of the
                            // grade check in onCreateView, a later visit with grade 2 sends no
                            // add_cost request.
                            Preferences.setGread(2);
                        }else if (getActivity() != null){
                            Toast.makeText(getActivity(), upLevelbean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        break;

                    default:

                        break;
                }

            }
        });
        // All three conditions must hold: a bean was passed, it reports payment, and the grade is
        // 1; otherwise the screen only shows its buttons.
        if(payVIPBean!=null){
            if(payVIPBean.isPay()){
                if(type ==1){
                    LoginBean.DataBean userinfo = Preferences.getUserInfo();
                    String topay_url = (new AppConfig(getActivity()).getRestfulServer_new()) + "Company/add_cost?uid="+userinfo.getUid();
                    httpUtil.get(topay_url,TOPAYOPENCODE,10);
                }
            }

        }
        // Consumes all touches so they do not reach fragment views stacked underneath.
        jr_business.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return jr_business;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case  R.id.imgBack:
                getActivity().getSupportFragmentManager().popBackStack();//从回退栈上移除

                break;
            case R.id.btn_jrbusiness_open://立即开通申请
                // Begins a new transaction on each click and adds rather than replaces, so back
                // returns here.
                ft = getActivity().getSupportFragmentManager().beginTransaction();
                mFragment = new SubTabInBusinessFragMent(ft);
                ft.add(R.id.fragments_item_fragment,mFragment,"dddx1");
                ft.addToBackStack("fu1");
                ft.commit();
                break;
        }

    }
}
