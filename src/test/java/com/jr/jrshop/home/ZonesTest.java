/*
 * Checks the home shortcut rows, which switch MainActivity's tabs. The zone entries open the
 * category fragment page2 with its title set and its grid filtered, even when that click is what
 * first creates the fragment. 消费会员 shows the shops tab page3 together with its VIP fragment. The
 * home tab button is pressed between shortcuts, so each one starts from the home page.
 */
package com.jr.jrshop.home;

import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;

import com.jr.jrshop.R;
import com.jr.jrshop.ShopTestBase;
import com.jr.jrshop.ui.activities.MainActivity;
import com.jr.jrshop.ui.activities.SubTabConsumerVipFragMent;
import com.jr.jrshop.ui.activities.TabCategoryFragMent;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Home zones open the category tab filtered, also on its first visit; 消费会员 opens the shops tab's VIP screen. */
public class ZonesTest extends ShopTestBase {

    @Test
    public void shortcutsOpenTheirTabsFiltered() {
        MainActivity main = startMain();
        ListView lv = main.findViewById(R.id.lvData);
        waitFor(() -> lv.findViewById(R.id.five_area) != null);
        lv.findViewById(R.id.five_area).performClick();
        // On this first visit the click creates the category fragment, so its title and item count
        // are polled together; 5倍专区 lists three goods.
        waitFor(() -> "5倍专区".equals(title(main)) && grid(main).getCount() == 3);

        main.findViewById(R.id.index_nav_btn_01).performClick();
        lv.findViewById(R.id.water_area).performClick();
        // On the second visit the same fragment is reused, and 食品饮料 narrows the grid to two goods.
        waitFor(() -> "食品饮料".equals(title(main)) && grid(main).getCount() == 2);

        main.findViewById(R.id.index_nav_btn_01).performClick();
        // The VIP entry lies below the first screen, so the list is scrolled to build its row.
        lv.setSelection(3);
        waitFor(() -> lv.findViewById(R.id.consumer_vip) != null);
        lv.findViewById(R.id.consumer_vip).performClick();
        waitFor(() -> {
            // The VIP fragment is found by its tag in main's fragment manager, and it must be
            // visible, not only added.
            Fragment vip = main.getSupportFragmentManager().findFragmentByTag("dddx1ccc");
            return vip instanceof SubTabConsumerVipFragMent && vip.isVisible();
        });
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("page3").isVisible());
    }

    private static TabCategoryFragMent category(MainActivity main) {
        return (TabCategoryFragMent) main.getSupportFragmentManager().findFragmentByTag("page2");
    }

    private static String title(MainActivity main) {
        // Returns null while the fragment or its title view does not exist yet, so the polling
        // lambda does not throw.
        return category(main) == null || category(main).tv_title == null ? null : category(main).tv_title.getText().toString();
    }

    private static GridView grid(MainActivity main) {
        // There is no null check, because each call comes after title matched inside the same &&
        // and the view therefore exists.
        return category(main).getView().findViewById(R.id.right_gv);
    }
}
