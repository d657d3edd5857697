/*
 * Tests the shops tab, whose screen depends on the member's grade and company. They also cover
 * paying for the VIP upgrade, opening a brand shop, the shop's goods, orders and settings,
 * collecting a payment, and the certification page. member() edits the member record on the server
 * before logging in through the app. shopsTab() keeps the MainActivity controller in main, which
 * top, startedForResult and returnResult all use, so it must run before them. Activities started
 * for a result are built from the captured intent, and their result is handed back through
 * returnResult.
 */
package com.jr.jrshop.shops;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonParser;
import com.jr.jrshop.R;
import com.jr.jrshop.ShopTestBase;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.ui.activities.BusinessOpenUpInfoActivity;
import com.jr.jrshop.ui.activities.CertificationActivity;
import com.jr.jrshop.ui.activities.MainActivity;
import com.jr.jrshop.ui.activities.PayActivity;
import com.jr.jrshop.ui.activities.SubTabBusinessShop2FragMent;
import com.jr.jrshop.ui.activities.SubTabBusinessShopFragMent;
import com.jr.jrshop.ui.activities.SubTabConsumerVipFragMent;
import com.jr.jrshop.ui.activities.SubTabInBusinessFragMent;
import com.jr.jrshop.ui.activities.SubTabJrBusinessFragMent;
import com.jr.jrshop.ui.activities.SubTabbusinessPayMoneyFragMent;
import com.jr.jrshop.ui.activities.msg.HomeInTypeMsg;
import com.jr.jrshop.ui.activities.products.ProductOrdersActivity;
import com.jr.jrshop.ui.activities.user.UserLoginActivity;
import com.jr.jrshop.ui.activities.web.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shopserver.Member;
import shopserver.ShopApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopsTest extends ShopTestBase {

    /**
     * The controller is kept, not only the activity, so tests can pause, resume and destroy it.
     */
    private ActivityController<MainActivity> main;

    /** A new member of the grade (owner of the company, if not 0), logged in through the app. */
    private Member member(int grade, int companyId) {
        // Grade and company are written on the server record before login, so the login that
        // follows runs with them already in place. A companyId of 0 means the member owns no
        // company.
        String phone = register();
        Member m = server.state().members.get(phone);
        m.type = grade;
        m.companyId = companyId;
        login(phone, PASSWORD);
        return m;
    }

    /** Starts the app and opens the shops tab; returns the screen on top. */
    private Fragment shopsTab() {
        // setup() runs the activity through create, start and resume before the fifth nav button
        // is tapped.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.index_nav_btn_05).performClick();
        return top();
    }

    private Fragment top() {
        // Idling the main looper commits pending fragment transactions, so the fragment found in
        // the container is the one shown now.
        ShadowLooper.idleMainLooper();
        return main.get().getSupportFragmentManager().findFragmentById(R.id.fragments_item_fragment);
    }

    private Intent startedForResult() {
        // Consumes the recorded start-for-result. The same intent serves both to build the started
        // activity and as the request key for returnResult.
        return shadowOf(main.get()).getNextStartedActivityForResult().intent;
    }

    private void returnResult(Intent request, int resultCode) {
        // Pausing before the result and resuming after it matches the order of a real return, so
        // onActivityResult runs while paused and onResume follows.
        main.pause();
        shadowOf(main.get()).receiveResult(request, resultCode, null);
        main.resume();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void shopsTabShowsTheScreenOfTheGrade() {
        // With no login, the tab shows the consumer VIP screen, and its open button sends the user
        // to the login screen.
        Fragment guest = shopsTab();
        assertTrue(guest instanceof SubTabConsumerVipFragMent);
        guest.getView().findViewById(R.id.btn_open_vip).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        // A fresh controller gets tab 2 and then a HomeInTypeMsg(3) posted on the EventBus, which
        // must switch the shown screen to SubTabInBusinessFragMent.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().changeTabs(2);
        EventBus.getDefault().post(new HomeInTypeMsg(3));
        assertTrue(top() instanceof SubTabInBusinessFragMent);

        // Grade 2 without a company gives the business screen. Grade 3 owning company 3 gives the
        // shop screen, whose name and type load from the server.
        member(2, 0);
        assertTrue(shopsTab() instanceof SubTabJrBusinessFragMent);
        member(3, 3);
        final Fragment shop = shopsTab();
        assertTrue(shop instanceof SubTabBusinessShopFragMent);
        waitFor(() -> text(shop.getView(), R.id.shop_name).equals("云数码电器城"));
        assertEquals("个人", text(shop.getView(), R.id.type_shop));

        // The tab leaves the event bus with its screen.
        Fragment tab = main.get().getSupportFragmentManager().findFragmentByTag("page3");
        assertTrue(EventBus.getDefault().isRegistered(tab));
        main.pause().stop().destroy();
        assertTrue(!EventBus.getDefault().isRegistered(tab));
    }

    @Test
    public void consumerVipPaysAndIsRaisedToMerchant() {
        // A grade 1 member sees the VIP screen, and its button starts payment for a result with
        // 365money set to 500.
        final Member m = member(1, 0);
        shopsTab().getView().findViewById(R.id.btn_open_vip).performClick();
        Intent request = startedForResult();
        assertEquals("500", request.getStringExtra("365money"));
        // PayActivity is built from the very intent the tab started, so it sees the same extras.
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class, request).setup().get();
        pay.findViewById(R.id.pay_btn).performClick();
        // The default cashier leaves the order unpaid, so the state reads 未支付 and the screen stays
        // open.
        waitFor(() -> text(pay.getWindow().getDecorView(), R.id.pay_state).startsWith("未支付"));
        assertTrue(!pay.isFinishing());

        // PayTask.cashier is static, so the success answer (resultStatus 9000) is swapped in and
        // the old cashier is restored in finally. Otherwise later tests would see payments
        // succeed.
        PayTask.Cashier unpaid = PayTask.cashier;
        PayTask.cashier = orderInfo -> "resultStatus={9000};memo={};result={success=\"true\"}";
        try {
            pay.findViewById(R.id.pay_btn).performClick();
            waitFor(pay::isFinishing);
        } finally {
            PayTask.cashier = unpaid;
        }
        // A paid order finishes the screen with result code 208.
        assertEquals(208, shadowOf(pay).getResultCode());
        // Back before the upgrade has answered: the VIP screen shows again, and the upgrade still completes.
        withoutReplies(() -> {
            returnResult(request, 208);
            assertTrue(top() instanceof SubTabJrBusinessFragMent);
            main.get().getSupportFragmentManager().popBackStackImmediate();
        });
        // The upgrade still lands on the server (type 2) and in Preferences after the screen it
        // was started from is gone.
        waitFor(() -> m.type == 2 && Preferences.getGread() == 2);
        // The late upgrade reply does not replace the VIP screen that is now on top.
        assertTrue(top() instanceof SubTabConsumerVipFragMent);
    }

    @Test
    public void merchantOpensABrandShop() throws Exception {
        // A grade 2 member with no company reaches the apply screen through the open button.
        Member m = member(2, 0);
        shopsTab().getView().findViewById(R.id.btn_jrbusiness_open).performClick();
        Fragment apply = top();
        apply.getView().findViewById(R.id.btn_inbusiness_open).performClick();
        // Backing out of the form leaves the same screen, with no copy of it on top.
        returnResult(startedForResult(), Activity.RESULT_CANCELED);
        assertSame(apply, top());
        apply.getView().findViewById(R.id.btn_inbusiness_open).performClick();
        Intent request = startedForResult();
        final BusinessOpenUpInfoActivity open = Robolectric.buildActivity(BusinessOpenUpInfoActivity.class, request).setup().get();
        View form = open.getWindow().getDecorView();
        type(form, R.id.shop_name, "小林茶庄");
        type(form, R.id.phone, "13900000001");
        type(form, R.id.address, "杭州市西湖区龙井路1号");
        form.findViewById(R.id.type_brand).performClick();
        // Name, phone, address and the brand type are filled, then the save button submits the
        // form.
        form.findViewById(R.id.btn_sava).performClick();
        waitFor(open::isFinishing);
        // A saved shop finishes the form with result code 209. The new company id and grade 4 are
        // stored both in Preferences and on the server member.
        assertEquals(209, shadowOf(open).getResultCode());
        assertEquals(m.companyId, Preferences.getCompanyId());
        assertEquals(4, Preferences.getGread());
        assertEquals(4, m.type);

        // Handing back 209 replaces the apply screen with the shop screen, which shows the new
        // shop's name and the type 品牌.
        returnResult(request, 209);
        final Fragment shop = top();
        assertTrue(shop instanceof SubTabBusinessShopFragMent);
        waitFor(() -> text(shop.getView(), R.id.shop_name).equals("小林茶庄"));
        assertEquals("品牌", text(shop.getView(), R.id.type_shop));
        // A later resume stacks no second shop screen.
        main.pause().resume();
        assertSame(shop, top());

        // Without a new login: a buyer's order for the new shop's goods shows under 卖家.
        int goodsId = server.state().nextId();
        Object goods = seedGoods("add", "{\"id\":" + goodsId + ",\"name\":\"龙井茶250g\",\"price\":\"120.00\",\"proportion\":\"0.5\","
                + "\"logo\":\"goods/1.png\",\"cort_id\":1,\"brand_id\":1,\"property_id\":\"1\",\"is_import\":2,\"stock\":9,\"company_id\":" + m.companyId + "}");
        try {
            // The buyer is registered only on the server and acts through direct calls. The order
            // body names the goods id with quantity 1 and the address id read from data.id of the
            // add_address reply.
            Member buyer = server.state().members.get(register());
            String address = call("Address/add_address", "uid=" + buyer.uid + "&name=李四&phone=13900000002&province_name=浙江省"
                    + "&city_name=杭州市&country_name=西湖区&address=龙井路2号&is_default=1");
            call("order/add_order", "uid=" + buyer.uid + "&address_id=" + JsonParser.parseString(address).getAsJsonObject()
                    .getAsJsonObject("data").get("id").getAsString() + "&arr={\"row\":[{\"goods_id\":\"" + goodsId + "\",\"num\":\"1\"}]}");
        } finally {
            seedGoods("remove", goods);
        }
        shop.getView().findViewById(R.id.order_manager).performClick();
        ProductOrdersActivity orders = next(main.get(), ProductOrdersActivity.class);
        // change_type switches the orders screen to the seller's side, where the one order shows
        // as a single group whose first child is the tea.
        orders.findViewById(R.id.change_type).performClick();
        ExpandableListView list = orders.findViewById(R.id.dataListView);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("龙井茶250g", text(list.getExpandableListAdapter().getChildView(0, 0, true, null, list), R.id.order_goods_name));
    }

    /** Adds (a JSON text) or removes a goods of the server's seed, whose Gson classes are the server's class loader's. */
    private Object seedGoods(String op, Object goods) throws Exception {
        Object seed = server.state().getClass().getField("seed").get(server.state());
        Object list = seed.getClass().getMethod("getAsJsonArray", String.class).invoke(seed, "goods");
        if (goods instanceof String) {
            goods = seed.getClass().getClassLoader().loadClass("com.google.gson.JsonParser").getMethod("parseString", String.class).invoke(null, goods);
        }
        list.getClass().getMethod(op, goods.getClass().getSuperclass()).invoke(list, goods);
        return goods;
    }

    @Test
    public void merchantShopShowsGoodsOrdersAndSettings() {
        // Grade 3 owning company 3 opens the seeded shop 云数码电器城.
        member(3, 3);
        Fragment shop = shopsTab();
        // go_shop opens the goods screen. Its first row holds the shop's details and a nested list
        // of that shop's goods.
        shop.getView().findViewById(R.id.go_shop).performClick();
        Fragment goods = top();
        assertTrue(goods instanceof SubTabBusinessShop2FragMent);
        final ListView lv = goods.getView().findViewById(R.id.shop_lv);
        waitFor(() -> lv.getAdapter() != null);
        View row = lv.getAdapter().getView(0, null, lv);
        String t = texts(row);
        assertTrue(t, t.contains("云数码电器城") && t.contains("上海市黄浦区南京东路100号") && t.contains("10:00-20:00"));
        ListView items = row.findViewById(R.id.business_shop_2_item_lv);
        t = texts(items.getAdapter().getView(0, null, items));
        assertTrue(t, t.contains("蓝牙耳机") && t.contains("库存：18") && t.contains("个人"));

        shop.getView().findViewById(R.id.order_manager).performClick();
        // getNextStartedActivity consumes this start, so the next lookup finds only the settings
        // screen.
        assertEquals(ProductOrdersActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        shop.getView().findViewById(R.id.shop_set).performClick();
        // The settings screen reuses the open-shop form, filled from the server with the current
        // shop's name.
        final BusinessOpenUpInfoActivity settings = next(main.get(), BusinessOpenUpInfoActivity.class);
        waitFor(() -> text(settings.getWindow().getDecorView(), R.id.shop_name).equals("云数码电器城"));
    }

    @Test
    public void merchantCollectsAPayment() {
        final Member m = member(3, 3);
        shopsTab().getView().findViewById(R.id.btn_inbusiness_pay).performClick();
        Fragment f = top();
        assertTrue(f instanceof SubTabbusinessPayMoneyFragMent);
        View v = f.getView();
        // The shop phone field is filled in with the merchant's own username.
        assertEquals(m.username, text(v, R.id.shop_phone));
        type(v, R.id.user_phone, "13700000002");
        type(v, R.id.spend_nick, "小王");
        type(v, R.id.rangli, "0.5");
        // Checked at the tap, before anything is sent.
        v.findViewById(R.id.to_pay).performClick();
        // The amount is checked first: with money empty, the tap only toasts 请填写金额.
        assertEquals("请填写金额", ShadowToast.getTextOfLatestToast());
        type(v, R.id.money, "100");
        type(v, R.id.rangli, "1.5");
        v.findViewById(R.id.to_pay).performClick();
        // With the amount set, the discount ratio must lie from 0.2 to 1, so 1.5 is refused.
        assertEquals("让利比在0.2-1之间", ShadowToast.getTextOfLatestToast());
        // After all pending replies, neither refused tap has started a screen or recorded a sale
        // for this merchant on the server.
        awaitReplies();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertTrue(ShopApi.sales.stream().noneMatch(s -> m.username.equals(s.get("sell_phone"))));

        // With ratio 0.5 the sale is recorded at 100.00 and PayActivity starts with the amount and
        // an order info carrying the buyer's phone.
        type(v, R.id.rangli, "0.5");
        v.findViewById(R.id.to_pay).performClick();
        // peekNextStartedActivity does not consume the start, so next can still take it.
        waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        PayActivity pay = next(main.get(), PayActivity.class);
        assertEquals("100", pay.getIntent().getStringExtra("shop_outlin_money"));
        assertTrue(pay.getIntent().getStringExtra("shop_outlin_orderinfo").contains("13700000002"));
        assertTrue(ShopApi.sales.stream().anyMatch(s -> m.username.equals(s.get("sell_phone")) && "100.00".equals(s.get("money"))));
    }

    @Test
    public void certificationPageOnlyForAStoredUser() {
        // Without a stored user, the certify button goes to the login screen. After a login, it
        // opens a web page, fetched here from the server, that names the member and the shop.
        CertificationActivity cert = Robolectric.setupActivity(CertificationActivity.class);
        cert.findViewById(R.id.certification_btn).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(cert).getNextStartedActivity().getComponent().getClassName());
        Member m = member(3, 3);
        cert.findViewById(R.id.certification_btn).performClick();
        Intent web = shadowOf(cert).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String html = fetch(web.getStringExtra("webUrl"));
        assertTrue(html, html.contains(m.username) && html.contains("云数码电器城"));
    }
}
