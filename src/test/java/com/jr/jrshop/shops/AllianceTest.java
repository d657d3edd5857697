/*
 * Robolectric tests drive the alliance tab of MainActivity against the local shop server. They
 * list merchants, page, filter by a category button, search, refresh by a synthetic pull-down, and
 * open the nearby-shops screen with a faked GPS fix. The helpers share the main, tab and lv
 * fields. showAllianceTab sets those fields, so it must run before merchants, rows, row or touch.
 */
package com.jr.jrshop.shops;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jr.jrshop.R;
import com.jr.jrshop.ShopTestBase;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.ui.activities.MainActivity;
import com.jr.jrshop.ui.activities.NearByShopActivity;
import com.jr.jrshop.ui.activities.TabCoalitionFragMent;
import com.jr.jrshop.widgets.MyListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AllianceTest extends ShopTestBase {

    private MainActivity main;
    private TabCoalitionFragMent tab;
    private MyListView lv;

    /**
     * Waits until the first page has arrived, which the tests expect to hold five merchant rows.
     */
    private void openAllianceTab() {
        showAllianceTab();
        waitFor(() -> rows() == 5);
    }

    /**
     * The click on the third nav button queues a fragment transaction, and idling the main looper
     * commits it before the fragments are searched. If no TabCoalitionFragMent is found, tab keeps
     * its old value, and tab.getView() throws when tab is null.
     */
    private void showAllianceTab() {
        main = startMain();
        main.findViewById(R.id.index_nav_btn_03).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabCoalitionFragMent) tab = (TabCoalitionFragMent) f;
        }
        lv = tab.getView().findViewById(R.id.coalition_lv);
    }

    /**
     * The list wraps its adapter in a HeaderViewListAdapter, so this unwraps it to index the
     * merchant adapter directly. Row 0 of that adapter also holds the category buttons and the
     * search field. The result is null until the first reply sets an adapter.
     */
    private ListAdapter merchants() {
        return lv.getAdapter() == null ? null : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    /**
     * Reports 0 while there is no adapter, so waitFor can poll this before any reply has come in.
     */
    private int rows() {
        return merchants() == null ? 0 : merchants().getCount();
    }

    /**
     * Renders a fresh view for position i and flattens all its texts into one string for contains
     * checks.
     */
    private String row(int i) {
        return texts(merchants().getView(i, null, lv));
    }

    /**
     * Down time and event time are both "now", x is fixed at 100 and meta state is 0. The event
     * goes straight to the list's onTouchEvent, so no dispatch through parents takes place.
     */
    private void touch(int action, float y) {
        lv.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0));
    }

    @Test
    public void allianceListsPagesFiltersSearchesAndRefreshes() {
        openAllianceTab();
        String first = row(0);
        assertTrue(first, first.contains("金润粮油店") && first.contains("01065550101") && first.contains("消费贵宾")
                && first.contains("08:00-21:00"));

        // Asks for the next page with no filter. The first extra page grows the list past five
        // rows and toasts 加载完成. The second extra page toasts 没有更多数据.
        tab.getShopData("", "", false);
        waitFor(() -> "加载完成".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows() > 5);
        tab.getShopData("", "", false);
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));

        // The category button sub_5 sits in the view of row 0. With it selected, the list narrows
        // to two rows.
        merchants().getView(0, null, lv).findViewById(R.id.sub_5).performClick();
        waitFor(() -> rows() == 2);
        assertTrue(row(1).contains("家家乐日用百货"));
        // Without the reset, the wait below would pass at once on the 没有更多数据 toast that is still
        // left from before.
        ShadowToast.reset();
        tab.getShopData("", "", false);
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rows());

        // The search field and its button live in a freshly rendered row-0 view. Its text must be
        // set on that same view before the tap.
        View head = merchants().getView(0, null, lv);
        ((EditText) head.findViewById(R.id.seach_et1)).setText("数码");
        head.findViewById(R.id.seach).performClick();
        waitFor(() -> rows() == 1 && row(0).contains("云数码电器城"));

        // The pull goes from y=10 down to y=600, a 590-pixel drag that the list treats as
        // pull-to-refresh.
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 600);
        touch(MotionEvent.ACTION_UP, 600);
        // The refresh lists all merchants again (with the whole list on screen, the next page follows).
        waitFor(() -> rows() >= 5 && row(0).contains("金润粮油店"));
    }

    /** After a first page the server refused, the page asked for next is listed. */
    @Test
    public void aPageAfterARefusedFirstPageIsListed() {
        // route returns the handler it replaces. The 500 reply is installed for the first load
        // only and is put back in finally, so the next page is served normally.
        ShopServer.Handler index = server.route("api/company/index", req -> ShopServer.status(500, "系统繁忙"));
        try {
            showAllianceTab();
            // Replies are awaited while the refusal is still routed, so the first page really gets
            // the 500.
            awaitReplies();
        } finally {
            server.route("api/company/index", index);
        }
        // The refused first page leaves the list with no adapter, and rows() reads that as 0.
        assertEquals(0, rows());
        // The following page request must still list five rows, starting with the first merchant.
        tab.getShopData("", "", false);
        waitFor(() -> rows() == 5 && row(0).contains("金润粮油店"));
    }

    @Test
    public void nearbyShopsAreListedNearestFirst() {
        // Grants the location permission and gives the GPS provider a last-known fix, so the
        // nearby screen has a position without waiting for updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        openAllianceTab();
        // The locate button in row 0 starts NearByShopActivity, and next returns that started
        // activity.
        merchants().getView(0, null, lv).findViewById(R.id.shop_loc).performClick();
        NearByShopActivity near = next(main, NearByShopActivity.class);
        final ListView shops = near.findViewById(R.id.shop_lv);
        waitFor(() -> shops.getAdapter() != null);
        String first = texts(shops.getAdapter().getView(0, null, shops));
        // The nearest shop comes first, at 0.0km from the fix, followed by a farther one.
        assertTrue(first, first.contains("云数码电器城") && first.contains("0.0km"));
        assertTrue(texts(shops.getAdapter().getView(1, null, shops)).contains("衣尚服饰"));
        // The fix's latitude is kept in Preferences as a string.
        assertEquals("31.2304", Preferences.getLocationLat());
    }
}
