/*
 * Displays shop data fetched from the server in a list. onCreateView inflates the layout and
 * prepares an HttpUtil whose callbacks parse the JSON reply. onResume sends the company_info
 * request for the stored company id, and a successful reply is stored in data and handed to a
 * BusinessShopAdapter on shop_lv. Because the request is issued on every resume, the list is
 * rebuilt each time the fragment comes back to the foreground.
 */
package com.jr.jrshop.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.adapter.BusinessShopAdapter;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.ShopDataBean;
import com.jr.jrshop.ui.comm.BaseFragMent;
import com.jr.jrshop.utils.HttpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SubTabBusinessShop2FragMent extends BaseFragMent {
    FragmentTransaction ft;
    private ListView business_shop_2_item_lv;
    private final ImageLoader imgageLoader;
    private TextView shop_name;
    private ImageView shop_icon;
    private TextView address;
    private TextView tel_phone;
    private TextView marjon_in;
    private TextView open_time;
    private HttpUtil httpUtil;
    private ShopDataBean.DataBean data;
    private ListView shop_lv;

    public SubTabBusinessShop2FragMent (FragmentTransaction ft){
        this.ft = ft;
       imgageLoader = ImageLoader.getInstance();
    }
    public SubTabBusinessShop2FragMent (){
        this(null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View business_shops_2 = View.inflate(container.getContext(), R.layout.business_shops_2, null);
       // Returning true consumes every touch on the root view, so taps on empty areas do not fall
       // through to fragment views added beneath it in the same container.
       business_shops_2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        shop_lv = business_shops_2.findViewById(R.id.shop_lv);
        ImageView imgBack = business_shops_2.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // onResume relies on this instance, which exists by then because onCreateView runs before
        // onResume in the fragment lifecycle.
        httpUtil = new HttpUtil(getActivity(), new HttpUtil.HttpEventListener() {
            @Override
            public void OnTimeOut(int RequestCode) {
                closeProgressDlg();
            }

            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {
                closeProgressDlg();
            }

            @Override
            public void OnSuccess(int RequestCode, String content) {
                Log.e("","返回商铺数据========="+content);
                Gson gson = new Gson();
                ShopDataBean shopDataBean = gson.fromJson(content, ShopDataBean.class);
                // Only code 200 counts as success; any other code shows the server's message and
                // leaves the existing list as it was.
                if (shopDataBean.getCode()==200) {
                    data = shopDataBean.getData();

                    showData();
                }else{
                    Toast.makeText(getActivity(), shopDataBean.getMsg(), Toast.LENGTH_SHORT).show();

                }
                // Each of the three callbacks closes the progress dialog, so success, error and
                // timeout end the same way.
                closeProgressDlg();
            }
        });
        return business_shops_2;
    }
    @Override
    public void onResume() {
        super.onResume();
        int companyId = Preferences.getCompanyId();
        String url = new AppConfig(getActivity())
                .getRestfulServer_new()+"company/company_info?id="+companyId;
        // Request code 100 is passed back to the callbacks, which do not look at it here.
        httpUtil.get(url,100, 10);


    }

    private void showData() {
        // A new adapter is built from the latest data on every successful reply, replacing the
        // previous one.
        BusinessShopAdapter businessShopAdapter = new BusinessShopAdapter(data,getActivity(),getActivity());
        shop_lv.setAdapter(businessShopAdapter);
    }

}
