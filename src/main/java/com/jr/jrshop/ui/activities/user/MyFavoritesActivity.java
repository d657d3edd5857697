/*
 * Opens the member's favorites page, whose address comes from AppConfig, in an embedded WebView.
 */
package com.jr.jrshop.ui.activities.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jr.jrshop.R;
import com.jr.jrshop.entities.AppConfig;

/**
 * 我的收藏：会员收藏页（AppConfig.getUserFavorites()）。
 */
public class MyFavoritesActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorites);
        WebView webView = findViewById(R.id.favorites_web);
        // With a WebViewClient set, links tapped on the page load inside this WebView instead of
        // opening another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(new AppConfig(this).getUserFavorites());
    }
}
