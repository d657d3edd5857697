/*
 * Tests the category tab, the search screen and the product list against the test server. The
 * category tab is found among MainActivity's fragments and driven through its left list, grid,
 * search box and share button. Grid counts are waited on because each list arrives in a server
 * reply. Paging is triggered by laying the screen out and sending an idle scroll state to the
 * grid's listener, and the server answers with a further page or a no-more toast. One test swaps
 * the server's handler for the sorts route to check how a refused list is shown.
 */
package com.jr.jrshop.category;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.ShopTestBase;
import com.jr.jrshop.ui.activities.MainActivity;
import com.jr.jrshop.ui.activities.ParentProductListActivity;
import com.jr.jrshop.ui.activities.SearchProductActivity;
import com.jr.jrshop.ui.activities.TabCategoryFragMent;
import com.jr.jrshop.ui.activities.products.ProductDetailActivity;
import com.jr.jrshop.widgets.MyListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CategoryTest extends ShopTestBase {

    /** The category tab lists, pages, filters, searches, opens a product and shares. */
    @Test
    public void categoryTab() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.index_nav_btn_02).performClick();
        // The fragment has a view only after the tab switch has been handled.
        waitFor(() -> tab(main) != null);
        TabCategoryFragMent tab = tab(main);
        final GridView grid = tab.getView().findViewById(R.id.right_gv);
        ListView left = tab.getView().findViewById(R.id.left_lv);
        // The first page of all goods holds 4 cells.
        waitFor(() -> count(grid) == 4);
        ListAdapter rows = left.getAdapter();
        assertEquals("全部商品,5倍专区,食品饮料,家居日用,数码家电", leftNames(left));
        // contains() is used because the cell also shows text beyond these lines.
        assertTrue(texts(grid.getAdapter().getView(0, null, grid)).contains("有机大米5kg\n￥59.00\n积分5\n1.77"));

        scrollToEnd(main, grid);
        // The second page adds 2 cells, making 6, and the grid keeps the first 4.
        waitFor(() -> count(grid) == 6);
        assertEquals("加载完成", ShadowToast.getTextOfLatestToast());
        scrollToEnd(main, grid);
        // Past the last page nothing is added, and the toast says so.
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, count(grid));

        // Left row 1 filters the grid to its category and sets the title.
        clickLeft(left, 1);
        waitFor(() -> count(grid) == 3);
        assertEquals("5倍专区", tab.tv_title.getText().toString());
        // A search runs within the category shown, narrowing its 3 goods to 1.
        search(tab, "保温");
        waitFor(() -> count(grid) == 1);
        clickLeft(left, 2);
        waitFor(() -> count(grid) == 2);
        assertEquals("食品饮料", tab.tv_title.getText().toString());
        search(tab, "橄榄");
        // The name is checked in the same wait, because a count of 1 alone could be an older
        // result.
        waitFor(() -> count(grid) == 1 && names(grid).equals("进口橄榄油1L"));
        search(tab, "没有这种商品");
        // An unknown keyword empties the grid; count() gives 0 here because the adapter already
        // exists.
        waitFor(() -> count(grid) == 0);

        // Paging goes on in the list shown: the 5x area, and a search within it after paging.
        clickLeft(left, 1);
        waitFor(() -> count(grid) == 3);
        // Toasts are cleared so the wait below matches the no-more toast of this paging, not the
        // one shown earlier.
        ShadowToast.reset();
        scrollToEnd(main, grid);
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        // 米 finds nothing after paging the 5倍专区 list, so the search stays within that category
        // instead of all goods.
        search(tab, "米");
        waitFor(() -> count(grid) == 0);
        // A search's own second page follows its first.
        clickLeft(left, 0);
        waitFor(() -> count(grid) == 4);
        // The empty search's reply is awaited before scrolling, so the next page asked for is the
        // search's own second page, again ending at 6.
        search(tab, "");
        awaitReplies();
        scrollToEnd(main, grid);
        waitFor(() -> count(grid) == 6);

        clickLeft(left, 0);
        waitFor(() -> count(grid) == 4);
        // The second cell's click opens the detail for goods id 2.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.click_ll).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra(ProductDetailActivity.INTENT_PARAM_ID));

        tab.getView().findViewById(R.id.scanButtonView1).performClick();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        // The share dialog offers five items; the first starts a chooser whose wrapped intent
        // carries the subject.
        assertEquals(5, shadowOf(share).getItems().length);
        shadowOf(share).clickOnItem(0);
        Intent sent = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("分享测试标题", sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** A list the server refuses is reported, and the loading view no longer covers the tab. */
    @Test
    public void aRefusedListLeavesTheTabUncovered() {
        // route() returns the handler it replaces, kept so that finally restores the sorts route
        // for later tests.
        ShopServer.Handler sorts = server.route("api/goods/sorts", req -> ShopServer.status(500, "系统繁忙"));
        MainActivity main;
        try {
            main = startMain();
            main.findViewById(R.id.index_nav_btn_02).performClick();
            waitFor(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.route("api/goods/sorts", sorts);
        }
        // After the refusal, the loading view is invisible and no longer covers the tab.
        assertEquals(android.view.View.INVISIBLE, tab(main).getView().findViewById(R.id.lyLoading).getVisibility());
    }

    /** The search screen goSearch() starts: the goods matching the keyword, or a notice that none do. */
    @Test
    public void searchScreen() {
        SearchProductActivity found = Robolectric.buildActivity(SearchProductActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchProductActivity.class).putExtra("search_keyword", "耳机")).setup().get();
        GridView grid = found.findViewById(R.id.product_gv);
        waitFor(() -> count(grid) == 1);
        assertEquals("蓝牙耳机", names(grid));
        SearchProductActivity none = Robolectric.buildActivity(SearchProductActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchProductActivity.class).putExtra("search_keyword", "没有这种商品")).setup().get();
        GridView empty = none.findViewById(R.id.product_gv);
        // The adapter is awaited instead of a count, since this search ends with 0 goods.
        waitFor(() -> empty.getAdapter() != null);
        assertEquals(0, count(empty));
        // With no goods, the grid's empty view is what is shown.
        assertTrue(empty.getEmptyView().isShown());
    }

    /** The product list as the home page opens it, by property and by import flag; refresh; back. */
    @Test
    public void productList() {
        // property_id "2" opens the list titled 热卖.
        ParentProductListActivity byProperty = open(new Intent().putExtra("property_id", "2"));
        MyListView list = byProperty.findViewById(R.id.brand_lv);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("热卖", ((TextView) byProperty.findViewById(R.id.prolist_title)).getText().toString());
        assertEquals("纯棉毛巾三条装,不锈钢保温杯", productNames(list));

        ListAdapter before = list.getAdapter();
        // A drag from y 10 to y 600 with one timestamp pulls the list down to refresh it; the new
        // adapter instance marks the reload.
        long t = android.os.SystemClock.uptimeMillis();
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
        waitFor(() -> list.getAdapter() != before);
        assertEquals("纯棉毛巾三条装,不锈钢保温杯", productNames(list));

        // is_import "1" opens the list titled 进口商品.
        ParentProductListActivity imported = open(new Intent().putExtra("is_import", "1"));
        MyListView list2 = imported.findViewById(R.id.brand_lv);
        waitFor(() -> list2.getAdapter() != null);
        assertEquals("进口商品", ((TextView) imported.findViewById(R.id.prolist_title)).getText().toString());
        assertEquals("进口橄榄油1L,蓝牙耳机", productNames(list2));
        imported.findViewById(R.id.mymall_back_set).performClick();
        assertTrue(imported.isFinishing());
    }

    private static TabCategoryFragMent tab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only a fragment with a view counts, so null is returned until the tab has been
            // built.
            if (f instanceof TabCategoryFragMent && f.getView() != null) return (TabCategoryFragMent) f;
        }
        return null;
    }

    private static ParentProductListActivity open(Intent extras) {
        return Robolectric.buildActivity(ParentProductListActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), ParentProductListActivity.class)).setup().get();
    }

    private static String productNames(MyListView list) {
        // The product names are read from the grid inside row 2 of the list.
        android.view.View row = list.getAdapter().getView(2, null, list);
        return names((GridView) row.findViewById(R.id.product_gv));
    }

    private static int count(GridView grid) {
        // Returning -1 without an adapter keeps a wait for 0 from passing before the first load.
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
    }

    private static String names(GridView grid) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (i > 0) sb.append(',');
            // Names are joined with commas and no spaces, matching the expected strings.
            sb.append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tvLeftTitle)).getText());
        }
        return sb.toString();
    }

    private static String leftNames(ListView left) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < left.getAdapter().getCount(); i++) {
            if (i > 0) sb.append(',');
            sb.append(((TextView) left.getAdapter().getView(i, null, left).findViewById(R.id.left_tv)).getText());
        }
        return sb.toString();
    }

    private static void clickLeft(ListView left, int row) {
        left.getAdapter().getView(row, null, left).findViewById(R.id.left_tv).performClick();
    }

    private static void search(TabCategoryFragMent tab, String keyword) {
        tab.seach_et.setText(keyword);
        tab.getView().findViewById(R.id.to_seach).performClick();
    }

    /** Lays the screen out and stops scrolling with the grid's last cell in view. */
    private static void scrollToEnd(MainActivity main, GridView grid) throws Exception {
        android.view.View decor = main.getWindow().getDecorView();
        // Measuring the decor at exactly 1080 by 20000 pixels makes it tall enough that the grid's
        // last cell is laid out and in view when the idle state is sent.
        decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 20000);
        // The scroll listener is a private field of AbsListView, so it is opened by reflection and
        // called directly.
        java.lang.reflect.Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(grid)).onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
