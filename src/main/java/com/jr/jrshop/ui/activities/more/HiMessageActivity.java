/*
 * Reads stored tMessage rows through ActiveAndroid and shows each one as a two-line item, title
 * over content. Any row with status 0 is saved back with status 1 while the list is being built.
 */
package com.jr.jrshop.ui.activities.more;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.activeandroid.query.Select;
import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.database.tMessage;
import com.jr.jrshop.entities.UserInfoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心：列出推送来的消息（发给所有人的，以及发给当前会员的），新的在前；打开即标为已读。
 */
public class HiMessageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hi_message);
        UserInfoVo user = Preferences.getMemberinfo();
        List<tMessage> messages;
        // Without member info, only rows with userId 0 are read. With a member, that member's UID
        // is bound as the query argument, and "Id desc" puts the highest id first.
        if (user != null) {
            messages = new Select().from(tMessage.class).where("userId = 0 or userId = ?", user.UID).orderBy("Id desc").execute();
        } else {
            messages = new Select().from(tMessage.class).where("userId = 0").orderBy("Id desc").execute();
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (tMessage m : messages) {
            Map<String, String> row = new HashMap<>();
            row.put("title", m.title);
            row.put("content", m.content);
            rows.add(row);
            // Rows are marked while the list is built, so every listed message counts as read once
            // this screen opens, whether or not it was scrolled into view.
            if (m.status == 0) {
                m.status = 1;
                m.save();
            }
        }
        ListView lv = findViewById(R.id.message_lv);
        lv.setEmptyView(findViewById(R.id.message_empty));
        lv.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "content"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
