/*
 * Checks the web pages opened from home: the help button, the news line and the ad picture, each
 * in WebViewActivity. page, also used by HomePageTest, reads the URL the WebView last loaded,
 * requires it to lie on the configured RestfulServer and fetches its body through the base class.
 * Titles come from what each entry passes, and 金润商城 is shown when no title is passed.
 */
package com.jr.jrshop.home;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.ShopTestBase;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.ui.activities.MainActivity;
import com.jr.jrshop.ui.activities.web.WebViewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help centre, the announcement line and the ad picture open their pages on the configured server. */
public class WebPagesTest extends ShopTestBase {

    /** The page the WebViewActivity loaded: on the configured server, answering 200. */
    static String page(WebViewActivity web) {
        // Robolectric's WebView shadow records the last loaded URL, so this only works after the
        // activity has loaded its page.
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The trailing slash keeps a host that merely starts with the same text from passing.
        assertTrue(url, url.startsWith(new AppConfig(web).RestfulServer + "/"));
        return fetch(url);
    }

    @Test
    public void pagesLoadUnderTheirTitleOrTheDefault() {
        MainActivity main = startMain();
        main.findViewById(R.id.scanButtonView1).performClick();
        WebViewActivity help = next(main, WebViewActivity.class);
        assertEquals("帮助中心", ((TextView) help.findViewById(R.id.web_title)).getText().toString());
        assertTrue(page(help).contains("<h3>帮助中心</h3>"));
        help.findViewById(R.id.web_back).performClick();
        // The back button finishes the help page rather than going back in the WebView.
        assertTrue(help.isFinishing());

        ListView lv = main.findViewById(R.id.lvData);
        waitFor(() -> lv.findViewById(R.id.small_news) != null);
        lv.findViewById(R.id.small_news).performClick();
        String news = page(next(main, WebViewActivity.class));
        assertTrue(news, news.contains("平台积分规则调整公告"));

        // ListView builds only rows in view, so the list is scrolled to position 3 to create the
        // ad row.
        lv.setSelection(3);
        waitFor(() -> lv.findViewById(R.id.home_item_advertising_iv) != null);
        lv.findViewById(R.id.home_item_advertising_iv).performClick();
        WebViewActivity ad = next(main, WebViewActivity.class);
        // The ad picture passes no title, so the default title 金润商城 is shown.
        assertEquals("金润商城", ((TextView) ad.findViewById(R.id.web_title)).getText().toString());
        assertTrue(page(ad).contains("数码家电满减"));
    }
}
