package com.jr.jrshop.home;

import android.widget.ListView;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.ShopTestBase;
import com.jr.jrshop.ui.activities.MainActivity;
import com.jr.jrshop.ui.activities.web.WebViewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H3: the help centre and the ad picture open their pages in WebViewActivity. */
public class WebPagesTest extends ShopTestBase {

    @Test
    public void pagesLoadUnderTheirTitleOrTheDefault() {
        MainActivity main = startMain();
        main.findViewById(R.id.scanButtonView1).performClick();
        WebViewActivity help = next(main, WebViewActivity.class);
        assertEquals("帮助中心", ((TextView) help.findViewById(R.id.web_title)).getText().toString());
        assertEquals("http://app.storefront.example/index.php/web/notice/index",
                shadowOf((android.webkit.WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());
        help.findViewById(R.id.web_back).performClick();
        assertTrue(help.isFinishing());

        ListView lv = main.findViewById(R.id.lvData);
        waitFor(() -> lv.getAdapter() != null);
        lv.setSelection(3);
        waitFor(() -> lv.findViewById(R.id.home_item_advertising_iv) != null);
        lv.findViewById(R.id.home_item_advertising_iv).performClick();
        WebViewActivity ad = next(main, WebViewActivity.class);
        assertEquals("金润商城", ((TextView) ad.findViewById(R.id.web_title)).getText().toString());
        assertTrue(shadowOf((android.webkit.WebView) ad.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("id=4"));
    }
}
