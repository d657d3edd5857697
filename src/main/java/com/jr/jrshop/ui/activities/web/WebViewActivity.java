/*
 * Shows a web page in a WebView with JavaScript and DOM storage turned on. The back button and the
 * system back key both step back through the page history before leaving the screen.
 */
package com.jr.jrshop.ui.activities.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.ui.comm.BaseActivity;

/**
 * Shows the page of the "webUrl" extra under the "webTitle" extra (the app's name when absent).
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.web_back).setOnClickListener(this);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps link navigation inside this WebView; the chrome client lets the page use browser
        // features such as JavaScript dialogs and progress.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("webTitle");
        ((TextView) findViewById(R.id.web_title)).setText(title == null ? getString(R.string.app_name) : title);
        webView.loadUrl(getIntent().getStringExtra("webUrl"));
    }

    @Override
    public void onClick(View v) {
        // Routes the on-screen back button through the same page-history logic as the system back
        // key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the WebView has no earlier page to return to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
