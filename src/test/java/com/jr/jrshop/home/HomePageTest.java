/*
 * Robolectric tests of the home list in MainActivity, run against the ShopServer fake that
 * ShopTestBase provides. startMain opens the activity, waitFor polls until rows built from the
 * server reply exist, and texts joins the visible text of a view with newlines. The first test
 * reads the indices, news, goods and shortcut rows, then pulls the list down and follows the
 * banner pages and one shortcut. The second test swaps the home route for an HTML reply and puts
 * the old handler back afterwards.
 */
package com.jr.jrshop.home;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.ShopTestBase;
import com.jr.jrshop.ui.activities.MainActivity;
import com.jr.jrshop.ui.activities.ParentProductListActivity;
import com.jr.jrshop.ui.activities.web.WebViewActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page from Index/index: indices, news, goods, banner, attribute shortcuts, ad picture, refresh. */
public class HomePageTest extends ShopTestBase {

    @Test
    public void homePageShowsTheServersDataAndItsEntriesOpen() {
        MainActivity main = startMain();
        ListView lv = main.findViewById(R.id.lvData);
        // The list fills only after the home reply arrives, so the test waits for the banner row
        // before reading any text.
        waitFor(() -> lv.findViewById(R.id.banner) != null);
        String shown = texts(lv);
        // Each index shows its value above its label, for example 1.25 above 金润指数 and 3 above 商家数.
        assertTrue(shown, shown.contains("1.25\n金润指数\n3\n商家数"));
        assertTrue(shown, shown.contains("平台积分规则调整公告"));
        assertTrue(shown, shown.contains("有机大米5kg\n￥59.00\n积分 5") && shown.contains("智能电饭煲"));
        assertTrue(shown, shown.contains("新品\n热卖\n特价\n推荐\n进口\n国产\n团购\n秒杀\n5倍专区\n食品饮料\n家居日用\n"));

        // Pulled down from the indices row, the list loads the page again: the visitor count goes up.
        TextView visitors = lv.findViewById(R.id.right_index);
        // The visitor count is read before the pull, and the lambda below looks up right_index
        // again on every poll because the reload may rebuild the row and leave the old TextView
        // stale.
        int before = Integer.parseInt(visitors.getText().toString());
        pullDown(lv);
        waitFor(() -> {
            TextView now = lv.findViewById(R.id.right_index);
            return now != null && Integer.parseInt(now.getText().toString()) == before + 1;
        });

        // The banner's first child is its ViewPager, and its adapter must hold exactly two pages,
        // one for each topic below.
        Banner banner = lv.findViewById(R.id.banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        String[] topics = {"春季粮油节", "家居日用特惠周"};
        for (int i = 0; i < 2; i++) {
            // Each page click starts a WebViewActivity, which next takes from main;
            // WebPagesTest.page checks that the URL is on the configured server and returns the
            // fetched page.
            pager.getChildAt(i).performClick();
            String page = WebPagesTest.page(next(main, WebViewActivity.class));
            assertTrue(page, page.contains(topics[i]));
        }

        // The second attribute shortcut starts ParentProductListActivity with property_id "2" as a
        // string extra.
        lv.findViewById(R.id.homeNavgateImageView2).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ParentProductListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("2", list.getStringExtra("property_id"));
    }

    /** Pulls the home list down from the indices row. */
    public static void pullDown(ListView lv) {
        // All three events share one timestamp; the press lands at y=700 on the indices row and is
        // dragged 800 pixels down to y=1500 before release.
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 700, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 1500, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1500, 0));
    }

    /** A reply that is not JSON, such as an HTML error page, is reported as a data error. */
    @Test
    public void aHomeReplyThatIsNotJsonIsReported() {
        // route hands back a handler, and the finally block passes it to route again, so the HTML
        // reply does not reach later tests that share the server.
        ShopServer.Handler index = server.route("api/index/index", req -> "<html><body>系统维护中</body></html>");
        try {
            MainActivity main = startMain();
            // The test passes only once the latest toast equals the app's own data_parser_error
            // string.
            waitFor(() -> main.getString(R.string.data_parser_error).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.route("api/index/index", index);
        }
    }
}
