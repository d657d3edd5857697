/*
 * Follows the first goods in the home grid into ProductDetailActivity and checks its text, then
 * the cart and buy-now actions. The order matters: the first add to cart runs as a guest and must
 * open UserLoginActivity, and registerAndLogin then lets the same open detail screen act as a
 * member. The quantity chosen there reaches the order intent, and it also reaches the cart shown
 * by CertActivity.
 */
package com.jr.jrshop.home;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.ShopTestBase;
import com.jr.jrshop.entities.ProDetailNewsBean;
import com.jr.jrshop.ui.activities.CertActivity;
import com.jr.jrshop.ui.activities.MainActivity;
import com.jr.jrshop.ui.activities.SubmitOrderActivity;
import com.jr.jrshop.ui.activities.products.ProductDetailActivity;
import com.jr.jrshop.ui.activities.user.UserLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A home goods opens its detail; add to cart (members only) shows in the cart; buy now hands on the goods. */
public class ProductDetailTest extends ShopTestBase {

    @Test
    public void detailAddsToCartAndBuysNow() {
        MainActivity main = startMain();
        ListView lv = main.findViewById(R.id.lvData);
        // The grid is clicked by its first child, so the test waits until the grid exists and has
        // at least one child.
        waitFor(() -> lv.findViewById(R.id.item_gv) != null && ((GridView) lv.findViewById(R.id.item_gv)).getChildCount() > 0);
        ((GridView) lv.findViewById(R.id.item_gv)).getChildAt(0).performClick();
        ProductDetailActivity detail = next(main, ProductDetailActivity.class);
        // Name, price, points, stock and shop name appear in this order in the detail's text.
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("有机大米5kg\n￥59.00\n积分 5\n库存 120\n金润粮油店"));

        detail.findViewById(R.id.pro_add_cert).performClick();
        // With no one logged in, add to cart starts UserLoginActivity instead of adding the goods.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        registerAndLogin();
        // Starting from 1, plus, plus and minus give 1 → 2 → 3 → 2, which pro_num_tv must show.
        detail.findViewById(R.id.pro_plus).performClick();
        detail.findViewById(R.id.pro_plus).performClick();
        detail.findViewById(R.id.pro_minus).performClick();
        assertEquals("2", ((TextView) detail.findViewById(R.id.pro_num_tv)).getText().toString());
        detail.findViewById(R.id.pro_add_cert).performClick();
        waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));

        detail.findViewById(R.id.pro_buy_now).performClick();
        // Buy now passes the detail bean under "detial_info" and the quantity as the string "2"
        // under "num_selec".
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("有机大米5kg", ((ProDetailNewsBean.DataBean) buy.getSerializableExtra("detial_info")).getGoods().getName());
        assertEquals("2", buy.getStringExtra("num_selec"));

        detail.findViewById(R.id.pro_cert).performClick();
        CertActivity cart = next(detail, CertActivity.class);
        waitFor(() -> texts(cart.getWindow().getDecorView()).contains("有机大米5kg"));
        // The cart row shows the goods, its price and the quantity of 2 that was added.
        assertTrue(texts(cart.getWindow().getDecorView()).contains("有机大米5kg\n￥59.00\n2\n"));
    }
}
