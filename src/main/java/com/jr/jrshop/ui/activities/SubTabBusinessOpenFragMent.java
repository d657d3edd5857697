/*
 * Shows a screen with a save button and a back button. Back pops the top entry of the host
 * activity's fragment back stack. Save stacks a SubTabBusinessShopFragMent on top of the
 * fragments_item_fragment container as a new back-stack entry, so pressing back later returns
 * here. The transaction field set by the constructor is replaced on every save click.
 */
package com.jr.jrshop.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jr.jrshop.R;

//开通商家
public class SubTabBusinessOpenFragMent extends Fragment implements View.OnClickListener {
    private SubTabBusinessShopFragMent mFragment;
    FragmentTransaction ft;
    private  SubTabBusinessShopFragMent mFragment1;
    public  SubTabBusinessOpenFragMent (FragmentTransaction ft){
        this.ft = ft;
    }
    public  SubTabBusinessOpenFragMent (){
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View business_open=View.inflate(container.getContext(), R.layout.business_open,null);
        business_open.findViewById(R.id.btn_sava).setOnClickListener(this);

        business_open.findViewById(R.id.imgBack).setOnClickListener(this);
        return business_open;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case  R.id.imgBack:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_sava://保存店铺
                // A FragmentTransaction can be committed only once, so each save click begins a
                // fresh one instead of reusing the stored field.
                ft = getActivity().getSupportFragmentManager().beginTransaction();
                mFragment1 = new SubTabBusinessShopFragMent(ft);
                ft.add(R.id.fragments_item_fragment,mFragment1,"dddx4");
                ft.addToBackStack("fu4");
                ft.commit();
                break;
        }

    }
}
