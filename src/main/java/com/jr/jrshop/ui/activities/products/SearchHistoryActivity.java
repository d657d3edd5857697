/*
 * Shows the keywords saved on the device as a tappable list above an input box. A tapped entry and
 * a typed keyword both end in search(). search() moves the keyword to the front of the saved list,
 * keeps at most MAX_HISTORY entries, posts the keyword as SerachKeyMsg and closes the screen. The
 * list is kept as a JSON array under "keys" in the "search_history" preferences.
 */
package com.jr.jrshop.ui.activities.products;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jr.jrshop.R;
import com.jr.jrshop.ui.comm.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索: a typed keyword, or one of the past ones kept on the device (newest first), is posted as
 * SerachKeyMsg; MainActivity turns it into the category tab's search.
 */
public class SearchHistoryActivity extends BaseActivity {

    /**
     * At most this many keywords are saved; when an eleventh distinct keyword is searched, the
     * oldest one falls off the end.
     */
    private static final int MAX_HISTORY = 10;

    private EditText search_key_et;
    private SharedPreferences sp;
    private List<String> history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_history);
    }

    @Override
    protected void initViews() {
        search_key_et = findViewById(R.id.search_key_et);
        findViewById(R.id.search_back).setOnClickListener(this);
        findViewById(R.id.search_go).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        sp = getSharedPreferences("search_history", MODE_PRIVATE);
        // On a first visit nothing is saved yet, so the "[]" default parses to an empty list and
        // the screen shows no entries.
        history = new Gson().fromJson(sp.getString("keys", "[]"), new TypeToken<List<String>>() {
        }.getType());
        ListView search_history_lv = findViewById(R.id.search_history_lv);
        search_history_lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, history));
        search_history_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search(history.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back button is the only other view registered here, so every other click just closes
        // the screen.
        if (v.getId() == R.id.search_go) {
            search(search_key_et.getText().toString().trim());
        } else {
            finish();
        }
    }

    private void search(String key) {
        // A key that is empty after trimming is not saved, but it is still posted and the screen
        // still closes.
        if (key.length() > 0) {
            // Works on a copy, so the list behind the adapter stays as loaded. For history [a, b,
            // c] and key b, remove gives [a, c] and the insert at 0 gives [b, a, c], so a repeated
            // keyword moves to the front and is not stored twice.
            List<String> keys = new ArrayList<String>(history);
            keys.remove(key);
            keys.add(0, key);
            sp.edit().putString("keys", new Gson().toJson(keys.subList(0, Math.min(keys.size(), MAX_HISTORY)))).apply();
        }
        EventBus.getDefault().post(new SerachKeyMsg(key));
        finish();
    }
}
