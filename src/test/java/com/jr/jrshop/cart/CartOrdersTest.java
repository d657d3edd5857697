/*
 * Exercises the cart, submit order, pay and my orders screens against the test server. Carts and
 * orders are mostly set up with direct server calls (Cart/add_cart, order/add_order,
 * Address/add_address) that use the uid held in Preferences. The screens are then opened and
 * driven by clicks on rows built from their expandable list adapters. defaultAddress must run
 * before order() or submit(), because both read the default address from Preferences. A screen
 * that starts another is followed through its started intent, and waits on toasts, texts or group
 * counts cover the time the server's replies take.
 */
package com.jr.jrshop.cart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.jr.jrshop.R;
import com.jr.jrshop.ShopTestBase;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AddressManagerBean;
import com.jr.jrshop.entities.CertListBean;
import com.jr.jrshop.ui.activities.CertActivity;
import com.jr.jrshop.ui.activities.MainActivity;
import com.jr.jrshop.ui.activities.PayActivity;
import com.jr.jrshop.ui.activities.SubmitOrderActivity;
import com.jr.jrshop.ui.activities.products.ProductDetailActivity;
import com.jr.jrshop.ui.activities.products.ProductOrdersActivity;
import com.jr.jrshop.ui.activities.user.AddressDatial;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cart, submit order, pay, my orders. */
public class CartOrdersTest extends ShopTestBase {

    /** Two goods added from the product detail, a quantity changed, one deleted, all selected, checkout. */
    @Test
    public void cartFromProductDetail() {
        // Main is started before login, so its cart count must update as goods are added later.
        MainActivity main = startMain();
        registerAndLogin();
        addFromDetail("1");
        // Goods 1 and 3 land in the cart as two groups.
        ProductDetailActivity detail = addFromDetail("3");
        detail.findViewById(R.id.pro_cert).performClick();
        CertActivity cart = next(detail, CertActivity.class);
        ExpandableListView list = cart.findViewById(R.id.certListView);
        waitFor(() -> list.getExpandableListAdapter() != null);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // The count is looked up through the main screen's decor view, so it is found inside the
        // tab's views: 2 lines.
        assertEquals("2", text(main, R.id.certProductCountTextView));

        cart.findViewById(R.id.submitButtonView).performClick();
        // With nothing ticked, checkout only shows a toast and starts nothing.
        assertEquals("您还未选择商品", ShadowToast.getTextOfLatestToast());

        // Raising the first line's quantity is a server call, and the success toast marks its
        // reply.
        row(list, 0).findViewById(R.id.ascendButtonView).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        row(list, 1).findViewById(R.id.delete_btn).performClick();
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        // The remaining line keeps the raised quantity of 2, and the main screen's count drops to
        // 1 line.
        assertEquals("2", text(row(list, 0), R.id.quantityTextView));
        assertEquals("1", text(main, R.id.certProductCountTextView));

        cart.findViewById(R.id.selectAllCheckBoxxxx).performClick();
        assertEquals("结算(1)", text(cart, R.id.submitButtonView));
        // With all selected, one line of quantity 2 at 59.0 gives ¥118.0, while 结算(1) counts
        // lines, not units.
        assertEquals("¥118.0", text(cart, R.id.totalTextView));
        cart.findViewById(R.id.submitButtonView).performClick();
        Intent intent = shadowOf(cart).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), intent.getComponent().getClassName());
        // all_quan carries the same line count as the button, "1", not the quantity of 2.
        assertEquals("1", intent.getStringExtra("all_quan"));
    }

    /**
     * Logged out, the cart offers the login, 全选 has nothing to select and 去逛逛 leaves; a member's empty cart
     * says it is empty; 编辑 switches the bottom bar; with sales closed in the shop's setting checkout is paused.
     */
    @Test
    public void cartLoggedOutEmptyAndSaleClosed() throws Exception {
        CertActivity cart = open(CertActivity.class, null);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.showNotLoginLayout).getVisibility());
        // No assertion follows this click; the screen must simply stay usable for the next click.
        cart.findViewById(R.id.selectAllCheckBoxxxx).performClick();
        cart.findViewById(R.id.homeButton).performClick();
        assertTrue(cart.isFinishing());
        registerAndLogin();
        // A new cart screen is opened after login because the first one has finished.
        CertActivity empty = open(CertActivity.class, null);
        waitFor(() -> ((ExpandableListView) empty.findViewById(R.id.certListView)).getExpandableListAdapter() != null);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.showEmptyLayout).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.showNotLoginLayout).getVisibility());
        // A line is added so that the cart is not empty when sales are closed.
        toCart(1);
        // The setting is put back in finally, so a failed assertion does not leave sales closed in
        // the server's state.
        openSale(false);
        try {
            CertActivity closed = open(CertActivity.class, null);
            waitFor(() -> ((ExpandableListView) closed.findViewById(R.id.certListView)).getExpandableListAdapter() != null);
            assertEquals("暂停购买", text(closed, R.id.submitButtonView));
            assertFalse(closed.findViewById(R.id.submitButtonView).isEnabled());
            // The toolbar button switches the cart to editing, and its label becomes 完成.
            closed.findViewById(R.id.rightToolbarButton).performClick();
            assertEquals("完成", text(closed, R.id.rightToolbarButton));
            // The edit bar is checked only after a second of main looper time has run, so work the
            // switch posts with a delay has happened.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(View.VISIBLE, closed.findViewById(R.id.bottomEditBarView).getVisibility());
        } finally {
            openSale(true);
        }
    }

    /** Some lines of a shop (through Cart/sub_cart), then a whole shop, become orders to pay and leave the cart. */
    @Test
    public void submitLinesThenShopMakesOrdersToPay() {
        registerAndLogin();
        defaultAddress();
        toCart(1);
        toCart(2);
        toCart(3);
        // Only group 0's first line is submitted, through the jihe extra. Its 59.00 is the price
        // of goods 1.
        assertEquals("￥59.00", text(submit(0, R.id.selectedCheckBox, "jihe"), R.id.pay_money));
        // The whole of group 1 is submitted through the orderID extra, and the pay screen shows
        // 29.90.
        assertEquals("￥29.90", text(submit(1, R.id.boc, "orderID"), R.id.pay_money));
        // type=1 lists the orders still to pay.
        String toPay = call("order/order_list", "uid=" + uid() + "&type=1");
        assertTrue(toPay.contains("有机大米") && toPay.contains("纯棉毛巾") && !toPay.contains("橄榄油"));
        String left = call("Cart/index", "uid=" + uid());
        // The line that was not ticked stays in the cart, while both submitted ones leave it.
        assertTrue(left.contains("橄榄油") && !left.contains("有机大米") && !left.contains("纯棉毛巾"));
    }

    /** Paying from my orders' 去支付: the billing stand-in answers unpaid, the screen says so, the order stays to pay. */
    @Test
    public void payingAnOrderIsRefusedAsUnpaid() {
        registerAndLogin();
        defaultAddress();
        order(1);
        ProductOrdersActivity orders = ordersFrom(R.id.waittingForPayView);
        // In the to-pay list, the row's sure_revice button opens the pay screen for that order.
        row(orders).findViewById(R.id.sure_revice).performClick();
        PayActivity pay = next(orders, PayActivity.class);
        assertEquals("￥59.00", text(pay, R.id.pay_money));
        pay.findViewById(R.id.pay_btn).performClick();
        // The pay state is awaited because the cashier's answer comes back asynchronously; on an
        // unpaid answer the screen stays open.
        waitFor(() -> text(pay, R.id.pay_state).startsWith("未支付"));
        assertFalse(pay.isFinishing());
        assertTrue(call("order/order_list", "uid=" + uid() + "&type=1").contains("有机大米"));
    }

    /** A paid VIP fee answers 208, the result the VIP screen waits for. */
    @Test
    public void paidVipFeeAnswers208() {
        // The cashier is a static field, so it is swapped only for this test and restored in
        // finally for the others.
        PayTask.Cashier unpaid = PayTask.cashier;
        // The reply echoes the order info with success "true"; the pay screen takes this as paid
        // and finishes.
        PayTask.cashier = info -> "resultStatus={9000};memo={};result={" + info + "&success=\"true\"}";
        try {
            // The 365money extra of "500" opens the pay screen for the fee alone, shown as ￥500.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("365money", "500");
            PayActivity pay = open(PayActivity.class, intent);
            assertEquals("￥500", text(pay, R.id.pay_money));
            pay.findViewById(R.id.pay_btn).performClick();
            waitFor(pay::isFinishing);
            assertEquals(208, shadowOf(pay).getResultCode());
        } finally {
            PayTask.cashier = unpaid;
        }
    }

    /** My orders: the 待付款 and 待评价 shortcuts' statuses, the seller ships, the buyer confirms receipt, the order's address. */
    @Test
    public void ordersByStatusShipReceiveAndAddress() {
        String phone = register();
        // companyId is set on the server's member before login; with it, the member's order rows
        // offer 确认发货.
        server.state().members.get(phone).companyId = 1;
        login(phone, PASSWORD);
        defaultAddress();
        order(1);
        // Order 2 is moved to type 2 straight on the server, leaving order 1 as the only one to
        // pay.
        call("order/order_type", "id=" + order(2) + "&type=2");
        ProductOrdersActivity orders = ordersFrom(R.id.waittingForPayView);
        assertEquals(1, groups(orders));
        assertEquals("有机大米5kg", text(row(orders), R.id.order_goods_name));

        // The wait is for the dialog change_type shows to close before the status buttons are
        // clicked.
        orders.findViewById(R.id.change_type).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        orders.findViewById(R.id.allOrderButton).performClick();
        waitFor(() -> groups(orders) == 2);
        // The order moved to type 2 is the first row of all orders, and it can be shipped.
        assertEquals("进口橄榄油1L", text(row(orders), R.id.order_goods_name));
        assertEquals("确认发货", text(row(orders), R.id.sure_revice));
        row(orders).findViewById(R.id.sure_revice).performClick();
        // The list is loaded again and shows the new status.
        waitFor(() -> groups(orders) == 2 && text(row(orders), R.id.sure_revice).equals("待收货"));

        // After shipping, the 待收货 list holds that one order.
        orders.findViewById(R.id.forReceiveOrderButton).performClick();
        waitFor(() -> groups(orders) == 1);
        orders.findViewById(R.id.change_type).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("确认收货", text(row(orders), R.id.sure_revice));
        row(orders).findViewById(R.id.sure_revice).performClick();
        // Once receipt is confirmed, the 待收货 list is empty.
        waitFor(() -> groups(orders) == 0);
        orders.findViewById(R.id.forEvaluateOrderButton).performClick();
        waitFor(() -> groups(orders) == 1);
        assertEquals("已收货", text(row(orders), R.id.sure_revice));
        // A second my orders screen, opened from the 待评价 shortcut, shows the same order.
        ProductOrdersActivity toComment = ordersFrom(R.id.waittingForCommentView);
        assertEquals(1, groups(toComment));
        assertEquals("已收货", text(row(toComment), R.id.sure_revice));

        // The row still comes from the 待评价 list of the first screen.
        row(orders).findViewById(R.id.look_address).performClick();
        AddressDatial address = next(orders, AddressDatial.class);
        waitFor(() -> text(address, R.id.name_address).equals("姓名：张三"));
        // The detail shows the fields of defaultAddress; its province_name is 北京市, hence 北京市
        // twice.
        assertEquals("地址：北京市 北京市 东城区 东四北大街1号", text(address, R.id.address_address));
    }

    /** My orders' paging: the end reached twice before the next page arrives loads it once; past the last page nothing is asked. */
    @Test
    public void ordersPageOnceAndStopAtTheEnd() {
        registerAndLogin();
        defaultAddress();
        // Eleven orders are one more than the first page of 10.
        for (int i = 0; i < 11; i++) order(1);
        ProductOrdersActivity orders = ordersFrom(R.id.waittingForPayView);
        ExpandableListView list = orders.findViewById(R.id.dataListView);
        assertEquals(10, groups(orders));
        // Two stops are sent before any reply. A single page load must answer both, so the count
        // becomes 11, not 12.
        stopAtEnd(list, 2);
        awaitReplies();
        assertEquals(11, groups(orders));
        stopAtEnd(list, 1);
        awaitReplies();
        // The toast count after one stop past the last page is the baseline.
        int toasts = ShadowToast.shownToastCount();
        stopAtEnd(list, 1);
        // A further stop must not ask the server again, so no new toast appears.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** Scrolls to the last row and stops there `times` times at once (each stop there asks for the next page). */
    private static void stopAtEnd(ExpandableListView list, int times) {
        list.setSelection(list.getCount() - 1);
        // The stop is sent only once the last row is really in view.
        waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        // The scroll listener is read from the list's private field, so the idle state can be sent
        // to it directly.
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        // Sending IDLE several times with no wait between them gives repeated stops before the
        // reply arrives.
        for (int i = 0; i < times; i++) l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The shop's setting in the server's seed, whose Gson classes are the server's class loader's. */
    private void openSale(boolean open) throws Exception {
        // The seed field is read by reflection, so it must be public on the state class.
        Object seed = server.state().getClass().getField("seed").get(server.state());
        // addProperty is looked up by the exact signature (String, Boolean), so the boxed Boolean
        // type matters.
        seed.getClass().getMethod("addProperty", String.class, Boolean.class).invoke(seed, "isopensale", open);
    }

    private ProductDetailActivity addFromDetail(String goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra(ProductDetailActivity.INTENT_PARAM_ID, goodsId);
        ProductDetailActivity detail = open(ProductDetailActivity.class, intent);
        // The add button is used only after the detail has loaded the goods name.
        waitFor(() -> text(detail, R.id.pro_name_tv).length() > 0);
        // The toast count is taken first, so the wait ends on this add's toast and not on an
        // earlier one.
        int toasts = ShadowToast.shownToastCount();
        detail.findViewById(R.id.pro_add_cert).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        return detail;
    }

    /** In a new cart, ticks the first line or the box of shop `group`, checks out and submits; returns the pay screen. */
    private static PayActivity submit(int group, int box, String extra) {
        CertActivity cart = open(CertActivity.class, null);
        ExpandableListView list = cart.findViewById(R.id.certListView);
        waitFor(() -> list.getExpandableListAdapter() != null);
        (box == R.id.boc ? list.getExpandableListAdapter().getGroupView(group, true, null, list) : row(list, group))
                .findViewById(box).performClick();
        // The click is on a row built outside the list. R.id.boc is on the group view and ticks
        // the whole shop; any other box is on the group's first line.
        cart.findViewById(R.id.submitButtonView).performClick();
        Intent intent = shadowOf(cart).getNextStartedActivity();
        // Exactly one of the two extras is expected, and all_quan, which the select-all checkout
        // carries, must be absent.
        assertTrue(intent.hasExtra(extra) && !intent.hasExtra("all_quan"));
        // A device copies the extras as the cart starts the screen; Robolectric keeps the lists the cart then clears.
        CertListBean.DataBean shop = new Gson().fromJson(call("Cart/index", "uid=" + uid()), CertListBean.class).getData().get(group);
        // jihe gets a list holding the first line's goods id as text, and orderID gets the shop
        // bean, both built from a fresh Cart/index reply.
        if (extra.equals("jihe")) intent.putExtra(extra, new ArrayList<>(List.of(shop.getGoods().get(0).getId() + "")));
        else intent.putExtra(extra, new ArrayList<>(List.of(shop)));
        // The list holds the screen so the lambda can hand it out.
        List<SubmitOrderActivity> opened = new ArrayList<>();
        withoutReplies(() -> {
            opened.add(open(SubmitOrderActivity.class, intent));
            // Submit tapped before the lines (Cart/sub_cart) have arrived sends nothing.
            if (extra.equals("jihe")) opened.get(0).findViewById(R.id.sumit_order_tv).performClick();
        });
        SubmitOrderActivity submit = opened.get(0);
        // The order total is filled from a server reply, so the screen is used only once it shows.
        waitFor(() -> text(submit, R.id.total_tv).length() > 0);
        // The recipient is the name that defaultAddress stored.
        assertEquals("收货人：张三", text(submit, R.id.recipient_tv));
        submit.findViewById(R.id.sumit_order_tv).performClick();
        // The pay screen starts only after the order reply, so its intent is awaited before next()
        // reads it.
        waitFor(() -> shadowOf(submit).peekNextStartedActivity() != null);
        return next(submit, PayActivity.class);
    }

    /** My orders opened by a shortcut of the 我 tab (待付款 …), loaded. */
    private static ProductOrdersActivity ordersFrom(int shortcut) {
        MainActivity main = startMain();
        main.findViewById(R.id.index_nav_btn_04).performClick();
        // The main looper is run so that the 我 tab's views exist before the shortcut is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(shortcut).performClick();
        ProductOrdersActivity orders = next(main, ProductOrdersActivity.class);
        // groups() > 0 marks the first load, and each caller has at least one order in that list.
        waitFor(() -> groups(orders) > 0);
        return orders;
    }

    private static int groups(ProductOrdersActivity orders) {
        ExpandableListView list = orders.findViewById(R.id.dataListView);
        // This gives 0 without an adapter, so unlike -1 it cannot tell not loaded from empty. The
        // waits for 0 run on lists that are already loaded.
        return list.getExpandableListAdapter() == null ? 0 : list.getExpandableListAdapter().getGroupCount();
    }

    private static View row(ProductOrdersActivity orders) {
        ExpandableListView list = orders.findViewById(R.id.dataListView);
        // Child 0 of group 0 is the first order's first goods line, which holds the name and the
        // action button.
        return list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
    }

    private static View row(ExpandableListView list, int group) {
        return list.getExpandableListAdapter().getChildView(group, 0, true, null, list);
    }

    private static String text(Activity a, int id) {
        // Searching from the decor view also finds views inside the main screen's fragments.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String uid() {
        return Preferences.getUserInfo().getUid();
    }

    private static void toCart(int goodsId) {
        call("Cart/add_cart", "uid=" + uid() + "&goods_id=" + goodsId + "&num=1");
    }

    /** An order to pay for one goods, made as submit order makes it; returns its id. */
    private static String order(int goodsId) {
        // arr carries one goods line of quantity 1, and the order uses the id of the default
        // address stored in Preferences.
        String reply = call("order/add_order", "uid=" + uid() + "&address_id=" + Preferences.getDefaultAddress().getId()
                + "&arr={\"row\":[{\"goods_id\":\"" + goodsId + "\",\"num\":\"1\"}]}");
        // The first element of the reply's data array is the new order's id.
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonArray("data").get(0).getAsString();
    }

    private static void defaultAddress() {
        String reply = call("Address/add_address", "uid=" + uid() + "&name=张三&phone=13900000000&province_name=北京市"
                + "&city_name=北京市&country_name=东城区&address=东四北大街1号&is_default=1");
        // The saved address in the reply becomes the default in Preferences, which order() and the
        // submit screen read.
        Preferences.setDefaultAddress(new Gson().fromJson(JsonParser.parseString(reply).getAsJsonObject().get("data"),
                AddressManagerBean.DataBean.class));
    }
}
