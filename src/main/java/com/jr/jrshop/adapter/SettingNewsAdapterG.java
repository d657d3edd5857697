/*
 * Lists entries from a shared list of lists: slot 2 supplies each row's title and the row count,
 * and slot 3 supplies the matching icon resource ids. Taps are handled by position. The first two
 * rows open WebViewActivity on server pages built from AppConfig's RestfulServer base address. The
 * next two rows open the recommendation-code and about screens. Any further rows do nothing.
 */
package com.jr.jrshop.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.ui.activities.RecommendationCodeActivity;
import com.jr.jrshop.ui.activities.more.AboutActivity;
import com.jr.jrshop.ui.activities.web.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class SettingNewsAdapterG  extends BaseAdapter{
    FragmentActivity activity;
    /**
     * Outer list indexed by slot, of which only slots 2 and 3 are read here; slot 3 must be at
     * least as long as slot 2 and hold Integer drawable ids.
     */
    ArrayList<List> list_data;
    private Intent intent;
    public SettingNewsAdapterG(FragmentActivity activity, ArrayList<List> list_data) {
        this.activity= activity;
        this.list_data=list_data;
    }

    @Override
    public int getCount() {
        // The row count comes from slot 2 alone, so extra entries in slot 3 are ignored.
        return list_data.get(2).size();
    }

    @Override
    public Object getItem(int position) {
        return list_data.get(2).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each row gets its own
        // listener bound to this position.
        View ch_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item_subitem,null,false);
        ImageView manager_icon = ch_view.findViewById(R.id.manager_icon);
        TextView manager_title = ch_view.findViewById(R.id.manager_title);
        // Appending "" turns any element into its string form; a null element shows as the text
        // null.
        manager_title.setText(list_data.get(2).get(position)+"");
        // Throws ClassCastException if slot 3 holds anything other than Integer resource ids.
        manager_icon.setImageResource((Integer) list_data.get(3).get(position));
        LinearLayout click_item = ch_view.findViewById(R.id.click_item);
        click_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured from getView, so each row's listener acts for its own
                // index; indexes without a case do nothing.
                switch (position){
                    case 0:
                        // A new AppConfig is built on each tap to read the server base address,
                        // and the page path is appended to it.
                        String url_notice = new AppConfig(activity).RestfulServer + "/index.php/web/notice/index";
                        Intent noticeIntent = new Intent(activity, WebViewActivity.class);
                        noticeIntent.putExtra("webUrl",url_notice);
                        noticeIntent.putExtra("webTitle","帮助中心");
                        activity.startActivity(noticeIntent);
                        break;
                    case 1:
                        String url = new AppConfig(activity).RestfulServer + "/index.php/web/news/index";
                        Intent newsIntent = new Intent(activity, WebViewActivity.class);
                        newsIntent.putExtra("webUrl",url);
                        newsIntent.putExtra("webTitle","平台公告");
                        activity.startActivity(newsIntent);
                        break;
                    case 2:
                        Intent codeIntent = new Intent(activity, RecommendationCodeActivity.class);
                        activity.startActivity(codeIntent);
                        break;
                    case 3:
                        Intent aboutIntent = new Intent(activity, AboutActivity.class);
                        activity.startActivity(aboutIntent);
                        break;
                }
            }
        });

        return ch_view;
    }

}
