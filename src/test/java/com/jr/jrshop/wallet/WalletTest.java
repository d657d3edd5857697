/*
 * Tests the wallet screens reached from the 我 tab: wallet and withdrawal history, treasure
 * history, withdrawals, points binding, the points list and mall, the advance-payment account, and
 * two levels of contacts. Data is seeded on the server through WalletApi, the shared server state
 * or direct calls. Each screen is then opened through meTab or fromGrid and read with list and
 * rows. Paging is driven by scrollToEnd, which fires the list's own scroll listener, and
 * awaitReplies lets pending requests finish before counts are checked.
 */
package com.jr.jrshop.wallet;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.ShopTestBase;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.ui.activities.BalanceWithdrawalActivity;
import com.jr.jrshop.ui.activities.IntegralBound;
import com.jr.jrshop.ui.activities.JRTreasureDetialActivity;
import com.jr.jrshop.ui.activities.MainActivity;
import com.jr.jrshop.ui.activities.MyContact1Fragment;
import com.jr.jrshop.ui.activities.MyContact2Fragment;
import com.jr.jrshop.ui.activities.MyContactsActivity;
import com.jr.jrshop.ui.activities.WalletDetialFragment;
import com.jr.jrshop.ui.activities.WithdrawalsFragment;
import com.jr.jrshop.ui.activities.user.ImprestDetailActivity;
import com.jr.jrshop.ui.activities.user.MyImprestActivity;
import com.jr.jrshop.ui.activities.user.MyPointsActivity;
import com.jr.jrshop.ui.activities.user.OpenImprestActivity;
import com.jr.jrshop.ui.activities.user.WalletDetialActivity;
import com.jr.jrshop.ui.activities.web.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;

import shopserver.Member;
import shopserver.WalletApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends ShopTestBase {

    /** A member registered with the referrer `pull` (pull_phone). */
    private String referred(String pull) {
        // The phone is 13800000000 plus the server's next id, so each call yields a new number,
        // for example 13800000007 for id 7. The SMS code the server stored for it is read back to
        // complete registration.
        String phone = String.valueOf(13800000000L + server.state().nextId());
        call("Account/sms", "mobile=" + phone);
        call("Account/registered", "username=" + phone + "&password=" + PASSWORD + "&vcode="
                + server.state().smsCodes.get(phone) + "&pull_phone=" + pull);
        return phone;
    }

    private Member loggedIn() {
        return server.state().members.get(registerAndLogin());
    }

    /** MainActivity on the 我 tab, once the dashboard and the member data have arrived. */
    private static MainActivity meTab() {
        // The tab counts as loaded once the settings list has an adapter and the name field holds
        // text other than the 点击登录 placeholder, that is, once the member data has arrived.
        MainActivity main = startMain();
        main.findViewById(R.id.index_nav_btn_04).performClick();
        waitFor(() -> main.findViewById(R.id.setting_lv) != null
                && ((ListView) main.findViewById(R.id.setting_lv)).getAdapter() != null
                && ((TextView) main.findViewById(R.id.nameTextView)).getText().length() > 0
                && !"点击登录".equals(((TextView) main.findViewById(R.id.nameTextView)).getText().toString()));
        return main;
    }

    /** Taps item `item` of the 我 tab's 管理 grid and starts the screen it opens. */
    private static <T extends Activity> T fromGrid(int item, Class<T> type) {
        MainActivity main = meTab();
        ListView lv = main.findViewById(R.id.setting_lv);
        // The management grid sits in row 1 of the wrapped settings adapter. Item item is rendered
        // and clicked, and next returns the screen that click started.
        GridView grid = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(1, null, lv).findViewById(R.id.setting_gv);
        grid.getAdapter().getView(item, null, grid).performClick();
        return next(main, type);
    }

    private static <T extends Activity> T open(Class<T> type) {
        // Builds a second instance of a screen directly with an empty intent, so it loads its data
        // from the server again.
        return Robolectric.buildActivity(type, new Intent()).setup().get();
    }

    /**
     * Returns the walletial_lv list of the first fragment of the given type. If the activity holds
     * no such fragment, it fails with an AssertionError.
     */
    private static ListView list(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView().findViewById(R.id.walletial_lv);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static int rows(ListView lv) {
        // -1 marks a list that has no adapter yet, so a loaded but empty list (0) can be told
        // apart from one still waiting.
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
    }

    /** Scrolling stops on the last row, `stops` times before a reply: the screen asks for the next page. */
    private static void scrollToEnd(AbsListView lv, int stops) {
        // The selection has to be laid out before the last visible position matches, hence the
        // wait. The listener field is read by reflection because the list does not expose it.
        lv.setSelection(lv.getCount() - 1);
        waitFor(() -> lv.getLastVisiblePosition() == lv.getCount() - 1);
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(lv, "mOnScrollListener");
        // All idle events fire before any reply, so stops greater than 1 repeats the request while
        // the first is still in flight.
        for (int i = 0; i < stops; i++) l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void walletAndWithdrawalHistory() throws Exception {
        Member m = loggedIn();
        // Credits of 80 and 20 give a balance of 100, and the 30 withdrawal is made by a direct
        // call. The wallet list then has 3 rows with the withdrawal first, and the withdrawals
        // list has one.
        WalletApi.credit(m, "店铺收入", 80);
        WalletApi.credit(m, "店铺收入", 20);
        m.payPwd = "8888";
        call("client/withdraw", "money=30&user=a@b.cn&uid=" + m.uid);
        WalletDetialActivity a = fromGrid(1, WalletDetialActivity.class);
        ListView wallet = list(a, WalletDetialFragment.class), draws = list(a, WithdrawalsFragment.class);
        waitFor(() -> rows(wallet) == 3 && rows(draws) == 1);
        assertTrue(texts(wallet).startsWith("提现\n"));
        assertTrue(texts(wallet).contains("+80.00"));
        assertTrue(texts(draws).contains("提现到支付宝 a@b.cn"));
    }

    @Test
    public void walletHistoryPaged() {
        Member m = loggedIn();
        // Twelve credits fill a first page of 10 rows, and the end-of-list scroll brings the other
        // 2. The doubled scroll still yields 12, not 14.
        for (int i = 1; i <= 12; i++) WalletApi.credit(m, "店铺收入", i);
        WalletDetialActivity a = fromGrid(1, WalletDetialActivity.class);
        ListView wallet = list(a, WalletDetialFragment.class);
        waitFor(() -> rows(wallet) == 10 && rows(list(a, WithdrawalsFragment.class)) == 0);
        scrollToEnd(wallet, 2);
        awaitReplies();
        assertEquals(12, rows(wallet));
        // The account is gone from the server: its pages come without data, and the lists stay as they are.
        server.state().members.remove(m.username);
        scrollToEnd(wallet, 1);
        WalletDetialActivity gone = open(WalletDetialActivity.class);
        awaitReplies();
        scrollToEnd(list(gone, WalletDetialFragment.class), 1);
        scrollToEnd(list(gone, WithdrawalsFragment.class), 1);
        awaitReplies();
        assertEquals(12, rows(wallet));
    }

    @Test
    public void treasureHistoryIsPaged() {
        Member m = loggedIn();
        // Twelve entries load 10 then 2. The newest entry, 金润宝收益12, leads the list.
        for (int i = 1; i <= 12; i++) WalletApi.addTreasure(m, "金润宝收益" + i, i);
        JRTreasureDetialActivity a = fromGrid(2, JRTreasureDetialActivity.class);
        ListView lv = a.findViewById(R.id.jrtreasure_lv);
        waitFor(() -> rows(lv) == 10);
        scrollToEnd(lv, 1);
        waitFor(() -> rows(lv) == 12);
        assertTrue(texts(lv).startsWith("金润宝收益12\n"));
    }

    @Test
    public void withdrawChecksPasswordAndServerRefusals() {
        Member m = loggedIn();
        // The pay password contains '&', so a screen that sent it unescaped in form data would
        // fail to match it.
        m.payPwd = "8&88";
        WalletApi.credit(m, "店铺收入", 100);
        BalanceWithdrawalActivity a = fromGrid(3, BalanceWithdrawalActivity.class);
        TextView balance = a.findViewById(R.id.currect_maney);
        waitFor(() -> balance.getText().toString().equals("100.00"));
        fill(a, R.id.shop_id, "a@b.cn");
        fill(a, R.id.money_to, "30");
        fill(a, R.id.key, "1111");
        click(a, R.id.for_money_btn);
        // A wrong password, then an amount above the 100 balance, are each refused with their own
        // toast. A 30 withdrawal succeeds and leaves 100 - 30 = 70.
        waitFor(() -> "提现密码错误".equals(ShadowToast.getTextOfLatestToast()));
        fill(a, R.id.key, "8&88");
        fill(a, R.id.money_to, "300");
        click(a, R.id.for_money_btn);
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        fill(a, R.id.money_to, "30");
        click(a, R.id.for_money_btn);
        waitFor(a::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertEquals(70, m.money, 0.001);

        // A second withdrawal on the same day is refused, and the balance stays at 70.
        BalanceWithdrawalActivity again = open(BalanceWithdrawalActivity.class);
        fill(again, R.id.shop_id, "a@b.cn");
        fill(again, R.id.money_to, "10");
        fill(again, R.id.key, "8&88");
        click(again, R.id.for_money_btn);
        waitFor(() -> "一天只可提现一次".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(70, m.money, 0.001);
    }

    @Test
    public void bindPointsAccount() {
        Member m = loggedIn();
        IntegralBound a = fromGrid(8, IntegralBound.class);
        // With both fields empty, the bind tap only toasts and the screen stays open.
        click(a, R.id.btn_band);
        waitFor(() -> "请输入金融账户和密码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        fill(a, R.id.username_jr, "jr001");
        fill(a, R.id.userpwd_jr, "&pw");
        click(a, R.id.btn_band);
        waitFor(a::isFinishing);
        // Logging in again refreshes the stored user info, which must now carry a bound wid.
        login(m.username, PASSWORD);
        assertTrue(Preferences.getUserInfo().getWid() > 0);
    }

    @Test
    public void pointsListAndMall() {
        Member m = loggedIn();
        // Points of +50 and -20 make a total of 30, shown followed by a line break. Both entries
        // are listed, with the spend as -20.
        WalletApi.addPoints(m, "购物赠送", 50);
        WalletApi.addPoints(m, "积分兑换", -20);
        MainActivity main = meTab();
        main.findViewById(R.id.pointsTextView).performClick();
        MyPointsActivity a = next(main, MyPointsActivity.class);
        ListView lv = a.findViewById(R.id.dataListView);
        waitFor(() -> texts(lv).contains("积分兑换"));
        String shown = texts(lv);
        assertTrue(shown, shown.contains("30\n") && shown.contains("购物赠送") && shown.contains("-20"));
        a.findViewById(R.id.goIntegralMallImageView).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The points mall opens in the web screen with the member's token as its session id.
        assertTrue(web.getStringExtra("webUrl").endsWith("/AppShop/PointMall.aspx?sessionid=" + m.token));
    }

    @Test
    public void advancePaymentOpenViewAndDetail() throws Exception {
        loggedIn();
        MainActivity main = meTab();
        main.findViewById(R.id.myImprestAccountView).performClick();
        OpenImprestActivity open = next(main, OpenImprestActivity.class);
        // Mismatched passwords (123 and 124) put an error on the second field. Only matching ones
        // open the account, finish the screen and start MyImprestActivity at ¥0.00.
        fill(open, R.id.passWordEditText, "123");
        fill(open, R.id.passWordAgainEditText, "124");
        click(open, R.id.btnLogin);
        assertTrue(((EditText) open.findViewById(R.id.passWordAgainEditText)).getError() != null);
        fill(open, R.id.passWordAgainEditText, "123");
        click(open, R.id.btnLogin);
        waitFor(open::isFinishing);
        MyImprestActivity mine = next(open, MyImprestActivity.class);
        TextView total = mine.findViewById(R.id.totalBalanceTextView);
        waitFor(() -> "¥0.00".equals(total.getText().toString()));

        // Deposit and withdrawal each start a web page, and submit posts the amount to it. A
        // deposit of 100 with a 30 withdrawal pending gives a total of 100, an available 70 and 30
        // frozen.
        click(mine, R.id.depositTextView);
        submit(shadowOf(mine).getNextStartedActivity(), "100");
        click(mine, R.id.withdrawTextView);
        submit(shadowOf(mine).getNextStartedActivity(), "30");
        MyImprestActivity again = open(MyImprestActivity.class);
        waitFor(() -> "¥100.00".equals(((TextView) again.findViewById(R.id.totalBalanceTextView)).getText().toString())
                && "70.00".equals(((TextView) again.findViewById(R.id.balanceTextView)).getText().toString())
                && "¥30.00".equals(((TextView) again.findViewById(R.id.frozenFundTextView)).getText().toString()));

        // The detail list holds both operations, the withdrawal request first.
        click(again, R.id.balanceDetailTextView);
        ImprestDetailActivity detail = next(again, ImprestDetailActivity.class);
        ListView lv = detail.findViewById(R.id.dataListView);
        waitFor(() -> rows(lv) == 2);
        assertTrue(texts(lv).startsWith("提现申请\n"));
    }

    /** The user fills the web page's form with an amount. */
    private static void submit(Intent web, String amount) throws Exception {
        // The amount is appended with "&", which relies on webUrl already having a query string.
        // The reply must confirm with 提交成功, and try-with-resources closes the stream.
        try (InputStream in = new URL(web.getStringExtra("webUrl") + "&amount=" + amount).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("提交成功"));
        }
    }

    @Test
    public void contactsBothLevelsPaged() {
        Member me = loggedIn();
        // b and the member invited through the set phone are first-level contacts, and 10 more
        // make 12 at the first level. b's 12 invitees make 12 at the second level.
        String b = referred(me.username);
        // A member with a phone set gives it as the invite code.
        String phone = String.valueOf(13900000000L + server.state().nextId());
        call("Setup/update", "uid=" + me.uid + "&phone=" + phone);
        referred(phone);
        for (int i = 0; i < 10; i++) referred(me.username);
        for (int i = 0; i < 12; i++) referred(b);
        MyContactsActivity a = fromGrid(4, MyContactsActivity.class);
        ListView first = list(a, MyContact1Fragment.class), second = list(a, MyContact2Fragment.class);
        waitFor(() -> rows(first) == 10 && rows(second) == 10);
        // First-level rows show each contact's grade, here 消费贵宾.
        assertTrue(texts(first).contains("消费贵宾"));
        // Scrolling stops twice on the last row before the next page arrives: that page is shown once.
        scrollToEnd(first, 2);
        scrollToEnd(second, 2);
        awaitReplies();
        assertEquals(12, rows(first));
        assertEquals(12, rows(second));
    }
}
