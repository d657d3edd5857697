/*
 * Searches from the home page through SearchHistoryActivity and checks the results in the category
 * fragment, tagged page2 in MainActivity. search_go finishes the search screen, and the category
 * tab shows the keyword in seach_et with its grid filtered. A second search with no keyword lists
 * all four goods. A third search, started from the category tab's own button, finds one history
 * entry, and clicking it runs that keyword again.
 */
package com.jr.jrshop.home;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.jr.jrshop.R;
import com.jr.jrshop.ShopTestBase;
import com.jr.jrshop.ui.activities.MainActivity;
import com.jr.jrshop.ui.activities.TabCategoryFragMent;
import com.jr.jrshop.ui.activities.products.SearchHistoryActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home search hands a typed or past keyword to the category tab, which it opens; an empty one lists all. */
public class SearchTest extends ShopTestBase {

    @Test
    public void keywordsReachTheCategoryTab() {
        MainActivity main = startMain();
        main.findViewById(R.id.searchButtonViewq).performClick();
        SearchHistoryActivity search = next(main, SearchHistoryActivity.class);
        fill(search, R.id.search_key_et, "大米");
        search.findViewById(R.id.search_go).performClick();
        // The search screen finishes at once, and the results appear in main's category tab rather
        // than in the search screen.
        assertTrue(search.isFinishing());
        waitFor(() -> grid(main) != null && grid(main).getCount() == 1);
        // The adapter builds row 0 directly, so its text can be read without the grid being laid
        // out.
        assertTrue(texts(grid(main).getAdapter().getView(0, null, grid(main))).contains("有机大米5kg"));
        assertEquals("大米", ((EditText) category(main).getView().findViewById(R.id.seach_et)).getText().toString());

        // The home tab button brings back the home page, so its search button can be used again.
        main.findViewById(R.id.index_nav_btn_01).performClick();
        main.findViewById(R.id.searchButtonViewq).performClick();
        search = next(main, SearchHistoryActivity.class);
        search.findViewById(R.id.search_go).performClick();
        // An empty keyword matches every goods on the server, four in all.
        waitFor(() -> grid(main).getCount() == 4);

        category(main).getView().findViewById(R.id.searchButtonViewq).performClick();
        search = next(main, SearchHistoryActivity.class);
        ListView history = search.findViewById(R.id.search_history_lv);
        // Only the "大米" search is in the history; the empty search before it added no entry.
        assertEquals(1, history.getCount());
        shadowOf(history).performItemClick(0);
        waitFor(() -> grid(main).getCount() == 1);
    }

    private static TabCategoryFragMent category(MainActivity main) {
        return (TabCategoryFragMent) main.getSupportFragmentManager().findFragmentByTag("page2");
    }

    private static GridView grid(MainActivity main) {
        TabCategoryFragMent tab = category(main);
        // Returns null until the fragment has been added and its view created, so waitFor can poll
        // without a null pointer.
        return tab == null || tab.getView() == null ? null : (GridView) tab.getView().findViewById(R.id.right_gv);
    }
}
