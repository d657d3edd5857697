/*
 * Screen that sets up a web view with JavaScript, DOM storage and multi-window support, plus an
 * expandable list filled by AdvertisingListAdapter with every group opened at start.
 */
package com.jr.jrshop.ui.activities.web;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;

import com.jr.jrshop.R;

public class AdvertisingWebActivity extends AppCompatActivity {

    private WebView hiWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertising_web);
        hiWebView = findViewById(R.id.hiwebview_detail);
        hiWebView.getSettings().setDomStorageEnabled(true);
        hiWebView.getSettings().setJavaScriptEnabled(true);
        hiWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        hiWebView.getSettings().setSupportMultipleWindows(true);
        hiWebView.setWebViewClient(new WebViewClient());
        hiWebView.setWebChromeClient(new WebChromeClient());
        ExpandableListView listView = findViewById(R.id.sss);
        // Null removes the default expand/collapse arrow.
        listView.setGroupIndicator(null);
        listView.setAdapter(new AdvertisingListAdapter());
        int i =0;
        // Read once before expanding: while all groups are collapsed the item count equals the
        // group count, and it grows as groups open.
        int groupCount = listView.getCount();
        for (i = 0; i <groupCount ; i++) {
            listView.expandGroup(i);
        }
    }
    private String getHtmlData(String bodyHTML) {
        // For example, "<p>a</p>" becomes
        // "<html><head><style>…</style></head><body><p>a</p></body></html>"; max-width 100% keeps
        // images inside the view, and height auto keeps their aspect ratio.
        String head = "<head>" +
                "<style>img{max-width: 100%; width:auto; height: auto;}</style>" +
                "</head>";

        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }
}
