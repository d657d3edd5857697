/*
 * Shows the merchant's shop summary and acts as a hub to other shop screens. Each onResume shows
 * the loading layout, requests company_info for the stored company id and labels the shop type
 * from the stored grade. The HttpUtil callbacks built in onCreateView fill in the logo and name
 * and hide the loading layout. Clicks either stack another fragment over the
 * fragments_item_fragment container with its own back-stack entry, or start an activity for orders
 * or shop settings.
 */
package com.jr.jrshop.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.ShopDataBean;
import com.jr.jrshop.ui.activities.products.ProductOrdersActivity;
import com.jr.jrshop.ui.comm.BaseFragMent;
import com.jr.jrshop.utils.HttpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class SubTabBusinessShopFragMent extends BaseFragMent implements View.OnClickListener {
    private SubTabBusinessShop2FragMent mFragment;
    FragmentTransaction ft;
    private CircleImageView icon_shop;
    private TextView shop_name;
    private TextView type_shop;
    private HttpUtil httpUtil;
    private ShopDataBean.DataBean data;
    private ImageLoader imgageLoader;
    private LinearLayout lyLoading;
    private SubTabBusinessOpenFragMent mFragment1;
    private SubTabbusinessPayMoneyFragMent mFragment11;

    /**
     * The ImageLoader singleton is fetched here so the success callback can load the logo; the
     * no-argument constructor delegates with a null transaction.
     */
    public SubTabBusinessShopFragMent(FragmentTransaction ft) {
        this.ft = ft;
        imgageLoader = ImageLoader.getInstance();
    }

    public SubTabBusinessShopFragMent() {
        this(null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View business_shops = View.inflate(container.getContext(), R.layout.business_shops, null);
        // Consuming all touches keeps taps from reaching fragment views stacked beneath this one,
        // since screens here are added rather than replaced.
        business_shops.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        type_shop = business_shops.findViewById(R.id.type_shop);
        shop_name = business_shops.findViewById(R.id.shop_name);
        icon_shop = business_shops.findViewById(R.id.icon_shop);
        business_shops.findViewById(R.id.go_shop).setOnClickListener(this);//进入店铺
        business_shops.findViewById(R.id.order_manager).setOnClickListener(this);//订单管理
        business_shops.findViewById(R.id.shop_set).setOnClickListener(this);//商铺设置
        business_shops.findViewById(R.id.btn_inbusiness_pay).setOnClickListener(this);//收款
        lyLoading = business_shops.findViewById(R.id.lyLoading);

        // Timeout, error and success each hide the loading layout that onResume made visible.
        httpUtil = new HttpUtil(getActivity(), new HttpUtil.HttpEventListener() {
            @Override
            public void OnTimeOut(int RequestCode) {
                lyLoading.setVisibility(View.GONE);
            }

            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {
                lyLoading.setVisibility(View.GONE);

            }

            @Override
            public void OnSuccess(int RequestCode, String content) {
                Log.e("","返回商铺数据========="+content);
                Gson gson = new Gson();
                ShopDataBean shopDataBean = gson.fromJson(content, ShopDataBean.class);
                if (shopDataBean.getCode()==200) {
                     data = shopDataBean.getData();
                     // The logo and name are updated only when the reply carries both data and a
                     // company; otherwise they keep what they showed before.
                     if(data!=null&&data.getCompany()!=null){
                         // The image URL is pic_index_url followed directly by the logo value,
                         // with no separator added.
                         String url = new AppConfig(getContext()).pic_index_url + data.getCompany().getLogo();
                         imgageLoader.displayImage(url,icon_shop);
                         shop_name.setText(data.getCompany().getName());//设置商铺名字
                     }
                } else {
                    Toast.makeText(getActivity(), shopDataBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                lyLoading.setVisibility(View.GONE);

            }
        });
        return business_shops;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown before the request goes out; one of the callbacks hides it again.
        lyLoading.setVisibility(View.VISIBLE);
        int companyId = Preferences.getCompanyId();
        String url = new AppConfig(getActivity())
                .getRestfulServer_new() + "company/company_info?id=" + companyId;
        httpUtil.get(url, 100, 10);
        // Grade 3 shows the personal label and grade 4 the brand label; any other grade leaves
        // type_shop with whatever text it already had.
        int gread = Preferences.getGread();
        if (gread==3){
            type_shop.setText("个人");
        }else if(gread==4){
            type_shop.setText("品牌");
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_shop://进入店铺
                // A new transaction per click is needed because a committed transaction cannot be
                // reused; add keeps this fragment underneath, so back returns to it.
                ft = getActivity().getSupportFragmentManager().beginTransaction();
                mFragment = new SubTabBusinessShop2FragMent(ft);
                ft.add(R.id.fragments_item_fragment, mFragment, "dddx55");
                ft.addToBackStack("fu55");
                ft.commit();
                break;
            case R.id.order_manager://订单管理
                Intent intent = new Intent(getActivity(), ProductOrdersActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.shop_set://商铺设置
                Intent intent1 = new Intent(getActivity(), BusinessOpenUpInfoActivity.class);
                // The hasopen extra of 1 is passed to the settings activity; this fragment does
                // not wait for a result.
                intent1.putExtra("hasopen",1);
                startActivity(intent1);

                break;
            case R.id.btn_inbusiness_pay://收款
                // Same pattern as the shop entry: a fresh transaction stacks the payment fragment
                // with its own back-stack entry.
                ft = getActivity().getSupportFragmentManager().beginTransaction();
                mFragment11 = new SubTabbusinessPayMoneyFragMent(ft);
                ft.add(R.id.fragments_item_fragment, mFragment11, "dddx7");
                ft.addToBackStack("fu7");
                ft.commit();
                break;
        }
    }
}
