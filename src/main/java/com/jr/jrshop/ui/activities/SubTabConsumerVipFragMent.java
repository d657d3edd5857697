/*
 * Offers a paid upgrade: the open button sends a logged-in user to PayActivity for a result, while
 * a missing login goes to the login screen. onActivityResult records in payVIPBean whether payment
 * succeeded and raises tag. The next onResume, which Android runs after the result is delivered,
 * replaces the container's content with a SubTabJrBusinessFragMent carrying that bean.
 */
package com.jr.jrshop.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.LoginBean;
import com.jr.jrshop.entities.PayVIPBean;
import com.jr.jrshop.ui.activities.user.UserLoginActivity;

public class SubTabConsumerVipFragMent extends Fragment implements View.OnClickListener {
    private SubTabJrBusinessFragMent mFragment;
    private FragmentTransaction ft;
    private PayVIPBean payVIPBean;
    int i = 0;
    /**
     * Set by onActivityResult and consumed by onResume, deferring the fragment change until the
     * fragment is resumed.
     */
    boolean tag = false;

    @Override
    public void onResume() {
        super.onResume();
        if(tag ){
            // Cleared before the transaction so the switch happens once per paid result, not on
            // every later resume.
            tag = false;
            ft = getActivity().getSupportFragmentManager().beginTransaction();
            SubTabJrBusinessFragMent mFragment = new SubTabJrBusinessFragMent(ft,payVIPBean);
            // replace removes the fragments currently in the container, unlike the add used by the
            // other screens.
            ft.replace(R.id.fragments_item_fragment, mFragment, "dddx2s");
            ft.addToBackStack("fu2sx");
            ft.commit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View consumer_vip = View.inflate(container.getContext(), R.layout.consumer_vip, null);
        consumer_vip.findViewById(R.id.btn_open_vip).setOnClickListener(this);
        consumer_vip.findViewById(R.id.imgBack).setOnClickListener(this);
        consumer_vip.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return consumer_vip;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack://返回
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_open_vip://开通店铺
                LoginBean.DataBean userInfo = Preferences.getUserInfo();
                if (userInfo == null) {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                } else if (userInfo.getUid() != null) {
                    Intent intent = new Intent(getActivity(),PayActivity.class);
                    intent.putExtra("365money","500");
                    // Request code 122 is not checked in onActivityResult, which treats any result
                    // the same way.
                    startActivityForResult(intent,122);
                }
                break;
        }
    }

   @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onActivityResult","构造执行"+resultCode+requestCode);
        payVIPBean = new PayVIPBean();
        // Only RESULT_PAID sets tag; any other result code, including a cancel, clears it and
        // records an unpaid bean.
        if(resultCode==PayActivity.RESULT_PAID){
            Log.e("对","构造执行"+resultCode+requestCode);
            tag = true;
            payVIPBean.setPay(true);
        }else{
            Log.e("错","构造执行"+resultCode+requestCode);
            tag = false;
            payVIPBean.setPay(false);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }
}
