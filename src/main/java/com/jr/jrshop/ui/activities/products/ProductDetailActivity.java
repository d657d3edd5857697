/*
 * Loads one goods item by id and fills in its name, price, points, stock, shop and logo, keeping
 * the parsed data in detail. Quantity, add-to-cart and buy-now all need detail, so before a
 * successful reply those taps do nothing. Both requests share one success callback that tells them
 * apart by request code. REQUEST_DETAIL draws the page, and anything else, here the add-cart call,
 * only shows the server's msg. Cart and order taps without a valid access token open the login
 * screen first.
 */
package com.jr.jrshop.ui.activities.products;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.ProDetailNewsBean;
import com.jr.jrshop.entities.ReturnResultBean;
import com.jr.jrshop.ui.activities.CertActivity;
import com.jr.jrshop.ui.activities.SubmitOrderActivity;
import com.jr.jrshop.ui.activities.user.UserLoginActivity;
import com.jr.jrshop.ui.comm.BaseActivityWithMenuAndNet;
import com.jr.jrshop.utils.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 商品详情: one goods from goods/goods_show (the INTENT_PARAM_ID extra, the goods id as a String),
 * a quantity, add to cart, buy now (SubmitOrderActivity) and the cart (CertActivity).
 */
public class ProductDetailActivity extends BaseActivityWithMenuAndNet {

    public static final String INTENT_PARAM_ID = "product_id";
    private static final int REQUEST_DETAIL = 100;
    private static final int REQUEST_ADD_CART = 101;

    private String productId;
    private ProDetailNewsBean.DataBean detail;
    /**
     * Chosen quantity. It starts at 1 and the minus and plus buttons keep it between 1 and the
     * stock. It is sent as num when adding to cart and passed as the string "num_selec" when
     * buying now.
     */
    private int num = 1;
    private TextView pro_num_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
    }

    @Override
    protected void initViews() {
        pro_num_tv = findViewById(R.id.pro_num_tv);
        int[] clicks = {R.id.pro_back, R.id.pro_cert, R.id.pro_minus, R.id.pro_plus, R.id.pro_add_cert, R.id.pro_buy_now};
        for (int id : clicks) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        productId = getIntent().getStringExtra(INTENT_PARAM_ID);
        showProgressDlg();
        http.get(new AppConfig(this).getRestfulServer_new() + "goods/goods_show?id=" + productId, REQUEST_DETAIL, 10);
    }

    @Override
    protected void onHttpSuccess(int RequestCode, String content) {
        closeProgressDlg();
        if (RequestCode == REQUEST_DETAIL) {
            ProDetailNewsBean bean = new Gson().fromJson(content, ProDetailNewsBean.class);
            if (bean.getCode() != 200) {
                showToast(bean.getMsg());
                return;
            }
            detail = bean.getData();
            // The price arrives as a string, and the points line parses it as a double. "25.50"
            // gives 2.55, shown as 2 points. A price that does not parse throws here.
            ProDetailNewsBean.DataBean.GoodsBean goods = detail.getGoods();
            ((TextView) findViewById(R.id.pro_name_tv)).setText(goods.getName());
            ((TextView) findViewById(R.id.pro_price_tv)).setText("￥" + goods.getPrice());
            // Points as on the home grid: a tenth of the price, whole points only.
            ((TextView) findViewById(R.id.pro_points_tv)).setText("积分 " + (int) (Double.parseDouble(goods.getPrice()) * 0.1));
            ((TextView) findViewById(R.id.pro_stock_tv)).setText("库存 " + goods.getStock());
            ((TextView) findViewById(R.id.pro_shop_tv)).setText(detail.getCompany().getName());
            // default_pic is shown while loading, for an empty address and on failure. Loaded
            // images are also cached on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.default_pic)
                    .showImageOnLoading(R.drawable.default_pic)
                    .showImageOnFail(R.drawable.default_pic)
                    .cacheOnDisc(true)
                    .build();
            ImageLoader.getInstance().displayImage(new AppConfig(this).pic_index_url + goods.getLogo(),
                    (ImageView) findViewById(R.id.pro_logo_iv), options);
        } else {
            showToast(new Gson().fromJson(content, ReturnResultBean.class).getMsg());
        }
    }

    @Override
    protected void onHttpFailed(int RequestCode, int ErrorCode, String ErrorMsg) {
        closeProgressDlg();
        showToast(ErrorMsg);
    }

    @Override
    protected void onHttpTimeout(int RequestCode) {
        // A timeout only closes the dialog and shows no message.
        closeProgressDlg();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pro_back) {
            finish();
            return;
        }
        if (id == R.id.pro_minus || id == R.id.pro_plus) {
            if (detail != null) {
                // With stock 3 and num 3, plus gives min(3, 4) = 3, so num stays 3. Minus at 1
                // gives max(1, 0) = 1. With stock 0, min gives 0 and max lifts it back to 1.
                num = Math.max(1, Math.min(detail.getGoods().getStock(), num + (id == R.id.pro_plus ? 1 : -1)));
                pro_num_tv.setText(num + "");
            }
            return;
        }
        // The cart and the order belong to a member.
        if (!AppUtils.IsValidAccessToken()) {
            startActivity(new Intent(this, UserLoginActivity.class));
            return;
        }
        if (id == R.id.pro_cert) {
            startActivity(new Intent(this, CertActivity.class));
        } else if (detail != null && id == R.id.pro_add_cert) {
            showProgressDlg();
            // The uid comes from the stored user, and the goods id comes from the intent extra,
            // not from the reply.
            http.get(new AppConfig(this).getRestfulServer_new() + "Cart/add_cart?uid=" + Preferences.getUserInfo().getUid()
                    + "&goods_id=" + productId + "&num=" + num, REQUEST_ADD_CART, 10);
        } else if (detail != null && id == R.id.pro_buy_now) {
            Intent intent = new Intent(this, SubmitOrderActivity.class);
            // The whole detail bean is passed on, so ProDetailNewsBean.DataBean must stay
            // Serializable or Parcelable for this putExtra to accept it.
            intent.putExtra("detial_info", detail);
            intent.putExtra("num_selec", num + "");
            startActivity(intent);
        }
    }
}
