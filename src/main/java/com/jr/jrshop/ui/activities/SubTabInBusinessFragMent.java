/*
 * Offers a button that starts BusinessOpenUpInfoActivity for a result. A result code of 209 raises
 * tag, and the following onResume stacks a SubTabBusinessShopFragMent over the
 * fragments_item_fragment container; every other result code clears tag. The back button pops the
 * top back-stack entry.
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

//申请开通商家
public class SubTabInBusinessFragMent extends Fragment implements View.OnClickListener {
    private SubTabBusinessShopFragMent mFragment;
    /**
     * Raised in onActivityResult and consumed in onResume, which Android calls after delivering
     * the result.
     */
    boolean  tag = false;
    FragmentTransaction  ft;
    /**
     * onResume stacks another instance of this fragment only when this equals 1; it starts at 0.
     */
    int showInBusiness = 0;

    public SubTabInBusinessFragMent(FragmentTransaction ft){
        this.ft = ft;
    }
    public SubTabInBusinessFragMent(){
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View in_business = View.inflate(container.getContext(), R.layout.in_business, null);
        in_business.findViewById(R.id.btn_inbusiness_open).setOnClickListener(this);
        in_business.findViewById(R.id.imgBack).setOnClickListener(this);
        in_business.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return in_business;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case  R.id.imgBack:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_inbusiness_open://立即开通申请
                Intent intent = new Intent(getActivity(), BusinessOpenUpInfoActivity.class);
                // onActivityResult ignores requestCode, so only the result code decides what
                // happens next.
                startActivityForResult(intent,100);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if(tag){
            // Cleared first so the shop screen is added once per matching result.
            tag = false;
            ft = getActivity().getSupportFragmentManager().beginTransaction();
            SubTabBusinessShopFragMent mFragment = new SubTabBusinessShopFragMent(ft);
            ft.add(R.id.fragments_item_fragment,mFragment,"dddx44");
            ft.addToBackStack("fu44");
            // commitAllowingStateLoss lets the commit go through even if the activity state was
            // already saved, accepting that the change may be lost on restore.
            ft.commitAllowingStateLoss();

        }else if(showInBusiness == 1){
            ft = getActivity().getSupportFragmentManager().beginTransaction();
            SubTabInBusinessFragMent mFragment = new SubTabInBusinessFragMent(ft);
            ft.add(R.id.fragments_item_fragment,mFragment,"dddx1");
            ft.addToBackStack("fu1");
            ft.commit();

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("","商家返回码"+requestCode+resultCode);
        // Any result other than 209, including a cancel, leaves tag false so onResume adds no shop
        // screen.
        if(resultCode==209){
            tag = true;
        }else{
            tag = false;

        }
        super.onActivityResult(requestCode, resultCode, data);

    }
}
