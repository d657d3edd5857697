/*
 * Tests of the 我 tab, the fragment tagged page5 in MainActivity, run against the fake shop server.
 * The tests cover the guest and member panels, the setting_lv dashboard and its grids, pull to
 * refresh, an expired session, settings, profile, invites, favourites, pushed messages, the
 * lottery and customer service. The helpers open the tab and wait for member data, unwrap the
 * dashboard adapter, build rows and grid items by position, and force a layout onto views that
 * have none. Test setup edits the server's state directly through members, WalletApi and
 * MemberApi.favorites, and it does so before the screens read it.
 */
package com.jr.jrshop.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.jr.jrshop.R;
import com.jr.jrshop.database.tMessage;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.ShopTestBase;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.ui.activities.MainActivity;
import com.jr.jrshop.ui.activities.SettingActivity;
import com.jr.jrshop.ui.activities.RecommendationCodeActivity;
import com.jr.jrshop.ui.activities.more.AboutActivity;
import com.jr.jrshop.ui.activities.more.HiMessageActivity;
import com.jr.jrshop.ui.activities.more.LotteryActivity;
import com.jr.jrshop.ui.activities.user.AccountManagerActivity;
import com.jr.jrshop.ui.activities.user.MyFavoritesActivity;
import com.jr.jrshop.ui.activities.user.PswManagerActivity;
import com.jr.jrshop.ui.activities.user.UpUserInfoActivity;
import com.jr.jrshop.ui.activities.user.UserLoginActivity;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;
import shopserver.Member;
import shopserver.MemberApi;
import shopserver.WalletApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTabTest extends ShopTestBase {

    /**
     * Set by startMain in each test or in meTab; every helper below reads it, so they need one of
     * those to have run first.
     */
    private MainActivity main;

    /** Opens the 我 tab and waits for the dashboard and the member data. */
    private View meTab() {
        // Meant for a logged-in member; for a guest the name stays 点击登录 and the wait below is
        // never met.
        main = startMain();
        main.findViewById(R.id.index_nav_btn_04).performClick();
        // Runs pending main-thread work so the tab switch's fragment transaction commits before
        // page5 is looked up.
        ShadowLooper.idleMainLooper();
        View v = main.getSupportFragmentManager().findFragmentByTag("page5").getView();
        // Member data has arrived once the dashboard has an adapter and the name is neither empty
        // nor the guest text.
        waitFor(() -> dashboard() != null && !text(v, R.id.nameTextView).isEmpty() && !"点击登录".equals(text(v, R.id.nameTextView)));
        return v;
    }

    private ListAdapter dashboard() {
        ListAdapter a = ((ListView) main.findViewById(R.id.setting_lv)).getAdapter();
        // The list carries header views, so its adapter is a HeaderViewListAdapter; the wrapped
        // adapter counts rows without the headers, and it is null until the list is filled.
        return a == null ? null : ((HeaderViewListAdapter) a).getWrappedAdapter();
    }

    private View row(int i) {
        // Builds a fresh view for position i from the adapter instead of reading on-screen
        // children, so rows below the fold work as well.
        return dashboard().getView(i, null, (ListView) main.findViewById(R.id.setting_lv));
    }

    private void clickGrid(int row, int item) {
        GridView grid = row(row).findViewById(R.id.setting_gv);
        grid.getAdapter().getView(item, null, grid).performClick();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private Member member(String phone) {
        // Server members are keyed by phone number, which register returns.
        return server.state().members.get(phone);
    }

    private static void layout(View v) {
        // Measures and lays out at an exact 1080×1920 so that list and RecyclerView children exist
        // for reading text and for touch handling.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    @Test
    public void meTabShowsGuestThenMemberPanelsDashboardAndGrids() {
        main = startMain();
        main.findViewById(R.id.index_nav_btn_04).performClick();
        ShadowLooper.idleMainLooper();
        // A guest who opens the tab is sent straight to UserLoginActivity.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        View v = main.getSupportFragmentManager().findFragmentByTag("page5").getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.unlogin_ui).getVisibility());
        assertEquals("点击登录", text(v, R.id.nameTextView));

        String phone = register();
        // Points and income are put on the server before login, so the first member fetch already
        // shows them.
        WalletApi.addPoints(member(phone), "签到", 30);
        WalletApi.credit(member(phone), "店铺收入", 12.5);
        login(phone, PASSWORD);
        waitFor(() -> dashboard() != null && phone.equals(text(v, R.id.nameTextView)));
        assertEquals(View.GONE, v.findViewById(R.id.unlogin_ui).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.logined_ui).getVisibility());
        assertEquals("积分：30", text(v, R.id.pointsTextView));
        assertEquals("消费贵宾", text(v, R.id.gradeTextView));
        assertEquals("您还未开启预付款账号", text(v, R.id.userImprestTextView));
        String head = texts(row(0));
        // The head row must show the 12.5 income with two decimals in several places; split giving
        // four parts matches text such as a12.50b12.50c12.50d.
        assertTrue(head, head.contains("用户名：" + phone) && head.contains("积分 30") && head.split("12.50").length == 4);

        // Grid items are chosen by fixed positions: row 1 item 5 opens the password screen and row
        // 2 item 3 opens About.
        clickGrid(1, 5);
        assertEquals(PswManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        clickGrid(2, 3);
        AboutActivity about = next(main, AboutActivity.class);
        assertTrue(texts(about.getWindow().getDecorView()).contains("版本：1.0.0"));

        v.findViewById(R.id.giftImageView).performClick();
        LotteryActivity lottery = next(main, LotteryActivity.class);
        assertEquals("我的积分：30", text(lottery.getWindow().getDecorView(), R.id.lottery_points));
    }

    @Test
    public void avatarLoginClosesItsWaitingDialog() {
        // The member is registered but not logged in, so the tab opens as a guest and the avatar
        // click asks for a login result.
        String phone = register();
        main = startMain();
        main.findViewById(R.id.index_nav_btn_04).performClick();
        ShadowLooper.idleMainLooper();
        main.getSupportFragmentManager().findFragmentByTag("page5").getView().findViewById(R.id.imgAvatar).performClick();
        Intent gate = shadowOf(main).getNextStartedActivityForResult().intent;
        login(phone, PASSWORD);
        // The login's own replies are awaited first, so the result below starts only the tab's
        // reload.
        awaitReplies(); // what the login itself asked for has arrived
        shadowOf(main).receiveResult(gate, Activity.RESULT_OK, null);
        // The reload's waiting dialog shows from the result until its replies arrive, and it must
        // be closed once they have.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        awaitReplies();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Each pull ends its refresh: the page's, which rereads the messages, and the dashboard's, even when refused. */
    @Test
    public void pullsToRefreshEnd() {
        String phone = registerAndLogin();
        View v = meTab();
        View page = v.findViewById(R.id.pull_refresh_scrollview);
        pull(page);
        tMessage m = new tMessage();
        m.userId = "0";
        // A locally saved message row with userId "0"; the second pull rereads messages and turns
        // the icon to unread.
        m.save();
        pull(page);
        assertEquals(R.drawable.message_unread, shadowOf(((ImageView) v.findViewById(R.id.messageImageView1)).getDrawable()).getCreatedFromResId());

        // With the member removed, the dashboard refresh is refused with 用户不存在, yet its refreshing
        // header must still go away.
        server.state().members.remove(phone);
        ListView list = main.findViewById(R.id.setting_lv);
        layout(list);
        pull(list);
        awaitReplies();
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(list).contains("正在刷新"));
    }

    private static void pull(View v) {
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            // Events go straight to onTouchEvent, skipping dispatch: a press at y=10 dragged 590
            // pixels down, then a release.
            v.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
    }

    @Test
    public void expiredSessionTurnsTheMeTabBackToGuest() {
        String phone = registerAndLogin();
        // A new server token leaves the one saved at login stale, so the next request is refused
        // as expired.
        server.state().newToken(member(phone));
        main = startMain();
        main.findViewById(R.id.index_nav_btn_04).performClick();
        waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        View v = main.getSupportFragmentManager().findFragmentByTag("page5").getView();
        // After the expiry the saved access token is the empty string and the tab shows the guest
        // panel.
        assertEquals("", Preferences.getAccessToken());
        assertEquals(View.VISIBLE, v.findViewById(R.id.unlogin_ui).getVisibility());
        assertEquals("点击登录", text(v, R.id.nameTextView));
    }

    @Test
    public void settingsChangeAvatarAndClearCache() throws Exception {
        String phone = registerAndLogin();
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img");
        // 1 << 20 is 1048576 bytes, which the settings list shows as 1.00MB.
        Files.write(cached.toPath(), new byte[1 << 20]);
        View v = meTab();
        v.findViewById(R.id.messageImageView2).performClick();
        SettingActivity s = next(main, SettingActivity.class);
        RecyclerView rv = s.findViewById(R.id.setting_rv);
        layout(rv);
        assertTrue(texts(rv).contains("1.00MB"));

        // With the storage permission granted, the avatar row opens the content picker directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = File.createTempFile("avatar", ".png");
        // The file holds the eight-byte PNG signature followed by two zero bytes.
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0});
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> !member(phone).photo.isEmpty() && "头像已更新".equals(ShadowToast.getTextOfLatestToast()));
        // Each poll rebinds row 0 and lays it out again, until the image loader's key for the icon
        // starts with the picture URL, the new photo name and an underscore.
        waitFor(() -> {
            rv.getAdapter().notifyItemChanged(0);
            layout(rv);
            ImageView icon = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.set_icon);
            String loading = ImageLoader.getInstance().getLoadingUriForView(icon);
            return loading != null && loading.startsWith(new AppConfig(RuntimeEnvironment.getApplication()).pic_index_url + member(phone).photo + "_");
        });

        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        layout(rv);
        assertFalse(cached.exists());
        // Clearing the cache deletes the file, and the size shown drops to 0B.
        assertTrue(texts(rv).contains("0B"));
    }

    @Test
    public void profileInviteCodeReferralsAccountAndFavourites() throws Exception {
        String phone = registerAndLogin();
        // Goods id 1 is put into the member's favourites before the tab opens.
        MemberApi.favorites.put(member(phone).uid, Arrays.asList(1));
        View v = meTab();

        row(0).findViewById(R.id.set_icon).performClick();
        UpUserInfoActivity up = next(main, UpUserInfoActivity.class);
        // A three-digit number is rejected with a toast; a valid number saves and finishes the
        // screen.
        fill(up, R.id.up_phone, "123");
        up.findViewById(R.id.up_save).performClick();
        waitFor(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        fill(up, R.id.up_phone, "13912345678");
        up.findViewById(R.id.up_save).performClick();
        waitFor(up::isFinishing);
        // A freshly built UpUserInfoActivity loads the profile again, which shows that the new
        // phone number was saved.
        UpUserInfoActivity again = Robolectric.buildActivity(UpUserInfoActivity.class).setup().get();
        waitFor(() -> "13912345678".equals(text(again.getWindow().getDecorView(), R.id.up_phone)));

        row(0).findViewById(R.id.in_2code).performClick();
        RecommendationCodeActivity code = next(main, RecommendationCodeActivity.class);
        assertEquals(phone, text(code.getWindow().getDecorView(), R.id.recommend_code));
        // Shown again, the dashboard hands on the phone: the invite code is the phone, and it credits this member.
        v = meTab();
        row(0).findViewById(R.id.in_2code).performClick();
        String invite = text(next(main, RecommendationCodeActivity.class).getWindow().getDecorView(), R.id.recommend_code);
        assertEquals("13912345678", invite);

        String friend = register();
        // Setting the friend's pullPhone to the invite code links the friend to this member, so
        // the canvasser page lists the friend.
        member(friend).pullPhone = invite;
        v.findViewById(R.id.myCanvasserView).performClick();
        assertTrue(fetch(shadowOf(main).getNextStartedActivity().getStringExtra("webUrl")).contains(friend));

        v.findViewById(R.id.myAccountView).performClick();
        String account = texts(next(main, AccountManagerActivity.class).getWindow().getDecorView());
        assertTrue(account, account.contains("用户名：" + phone) && account.contains("会员类型：消费贵宾"));

        v.findViewById(R.id.myFavoriteView).performClick();
        MyFavoritesActivity fav = next(main, MyFavoritesActivity.class);
        String url = shadowOf((WebView) fav.findViewById(R.id.favorites_web)).getLastLoadedUrl();
        assertTrue(fetch(url).contains("有机大米5kg"));
        // Replacing the sessionid value with x makes the favourites page ask the visitor to log
        // in.
        assertTrue(fetch(url.replaceAll("sessionid=.*", "sessionid=x")).contains("请先登录"));
    }

    @Test
    public void pushedMessagesLotteryAndCustomerService() {
        String phone = registerAndLogin();
        View v = meTab();
        String uid = Preferences.getMemberinfo().UID;
        // With null extras the message is for everyone; a userId in the extras targets one member,
        // and messages for other ids are left out of the list.
        JPushInterface.deliverMessage(main, "公告", "发给所有人", null);
        JPushInterface.deliverMessage(main, "私信", "发给我", "{\"userId\":\"" + uid + "\"}");
        JPushInterface.deliverMessage(main, "私信", "发给别人", "{\"userId\":\"1\"}");
        ShadowLooper.idleMainLooper();
        ImageView icon = v.findViewById(R.id.messageImageView1);
        assertEquals(R.drawable.message_unread, shadowOf(icon.getDrawable()).getCreatedFromResId());

        icon.performClick();
        HiMessageActivity messages = next(main, HiMessageActivity.class);
        String list = texts(messages.findViewById(R.id.message_lv));
        // The message to this member, delivered last, is listed before the broadcast one.
        assertTrue(list, list.indexOf("发给我") >= 0 && list.indexOf("发给我") < list.indexOf("发给所有人") && !list.contains("发给别人"));
        // Calling onHiddenChanged(false) acts as a return to the tab, which rereads the messages;
        // once they have been read, the icon goes back to set_notice.
        main.getSupportFragmentManager().findFragmentByTag("page5").onHiddenChanged(false);
        assertEquals(R.drawable.set_notice, shadowOf(icon.getDrawable()).getCreatedFromResId());

        v.findViewById(R.id.giftImageView).performClick();
        LotteryActivity lottery = next(main, LotteryActivity.class);
        lottery.findViewById(R.id.lottery_btn).performClick();
        // A member with no points is refused below 10; after 15 more points the draw runs and
        // reports the points the server has left.
        waitFor(() -> "积分不足10，无法抽奖".equals(text(lottery.getWindow().getDecorView(), R.id.lottery_result)));
        WalletApi.addPoints(member(phone), "签到", 15);
        lottery.findViewById(R.id.lottery_btn).performClick();
        waitFor(() -> text(lottery.getWindow().getDecorView(), R.id.lottery_result).endsWith("剩余积分" + WalletApi.points(member(phone))));

        v.findViewById(R.id.online_customer).performClick();
        Intent service = shadowOf(main).getNextStartedActivity();
        assertEquals(MQConversationActivity.class.getName(), service.getComponent().getClassName());
        // Customer service is opened with the member's UID as clientId.
        assertEquals(uid, service.getStringExtra("clientId"));
        v.findViewById(R.id.myCustomerServiceView).performClick();
        assertEquals(MQConversationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
