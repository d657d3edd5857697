/*
 * Shows the app name, version and release date read from a new AppConfig, with "版本：" and "发布日期："
 * before the last two. Nothing is fetched over the network; the screen only reads those three
 * fields.
 */
package com.jr.jrshop.ui.activities.more;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.entities.AppConfig;

/**
 * 关于：应用名称、版本与发布日期。
 */
public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        AppConfig config = new AppConfig(this);
        ((TextView) findViewById(R.id.about_name)).setText(config.AppName);
        ((TextView) findViewById(R.id.about_version)).setText("版本：" + config.AppVersion);
        ((TextView) findViewById(R.id.about_date)).setText("发布日期：" + config.ReleaseDate);
    }
}
