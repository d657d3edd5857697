// Stand-in for the Meiqia customer-service SDK's conversation screen (not served by any registry): it shows
// who the conversation is for; no agent server is reached.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.meiqia.core.MQManager;

public class MQConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        String name = MQManager.getInstance(this).getClientInfo().get("name");
        text.setText("在线客服\n" + (name == null ? "访客" : name) + "\n" + getIntent().getStringExtra("clientId"));
        setContentView(text);
    }
}
