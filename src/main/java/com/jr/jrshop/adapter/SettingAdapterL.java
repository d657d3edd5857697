/*
 * Builds a four-row account page. Row 0 shows balance, ingot counts, income figures, avatar, name,
 * phone and points from settingData, and opens the code and profile screens. Row 1 hosts a grid
 * from SettingManagerAdapterG and row 2 one from SettingNewsAdapterG, both fed the same list_data.
 * Row 3 opens the dialler when tapped. The row built depends only on position, so the count of 4
 * and these positions must stay in step.
 */
package com.jr.jrshop.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.LoginBean;
import com.jr.jrshop.entities.SettingDataBean;
import com.jr.jrshop.ui.activities.RecommendationCodeActivity;
import com.jr.jrshop.ui.activities.user.UpUserInfoActivity;
import com.jr.jrshop.utils.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SettingAdapterL extends BaseAdapter {
    /**
     * Positions of the fixed rows: getView compares against HEAD and ITEM, matches the news grid
     * with the literal 2, and sends every other position to the last row.
     */
    private static final int HEAD = 0;
    private static final int ITEM = 1;
    private static final int OTHERS = 3;
    FragmentActivity activity;
    ArrayList<List> list_data;
    private MyGridView setting_gv;
    /**
     * Overwritten by each getView call and returned at the end, so it only holds the row built
     * last.
     */
    View ch_view = null;
    private EventBus eventBus = EventBus.getDefault();
    LoginBean.DataBean userInfo;
    private ImageLoader imageLoader;
    SettingDataBean.DataBean settingData;

    public SettingAdapterL(FragmentActivity activity, ArrayList<List> list_data, LoginBean.DataBean userInfo, SettingDataBean.DataBean settingData) {
        this.activity = activity;
        this.list_data = list_data;
        this.userInfo = userInfo;
        imageLoader = ImageLoader.getInstance();
        this.settingData = settingData;
    }

    @Override
    public int getCount() {
        // Fixed at four because getView builds exactly the head, the two grids and the last row.
        return 4;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CircleImageView set_icon;
        TextView username_tv, phone_tv, score_tv;
        if (i == HEAD) {
            ch_view = LayoutInflater.from(activity).inflate(R.layout.setting_item_head, null, false);
            //        邀请码
            LinearLayout linearLayout = ch_view.findViewById(R.id.in_2code);
            //        钱包余额
            TextView wallet_money = ch_view.findViewById(R.id.Wallet_money);
            //元宝
            TextView jr_Treasure = ch_view.findViewById(R.id.jr_Treasure);
            //累计元宝
            TextView jr_Treasure_num = ch_view.findViewById(R.id.jr_Treasure_num);
            //  总收入
            TextView in_come_num = ch_view.findViewById(R.id.in_come_num);
            //日收入
            TextView in_come_today = ch_view.findViewById(R.id.in_come_today);
//        用户头像
            set_icon = ch_view.findViewById(R.id.set_icon);
//        用户名
            username_tv = ch_view.findViewById(R.id.username_tv);
//        手机号
            phone_tv = ch_view.findViewById(R.id.phone_tv);
//        分数
            score_tv = ch_view.findViewById(R.id.score_tv);
            // settingData and its info must be non-null here, since every head field reads from
            // them without a check.
            SettingDataBean.DataBean.InfoBean info = settingData.getInfo();
            //钱包余额
            wallet_money.setText(info.getMoney());
            //元宝
            jr_Treasure.setText(info.getIngots()+"");
            //累计元宝
            jr_Treasure_num.setText(info.getTotal_ingots());
            //总收入
            in_come_num.setText(info.getTotal_money());
            //日收入
            in_come_today.setText(settingData.getNum()+"" );


            // When infos is present, the avatar and phone come from it and the name from the
            // stored login; otherwise the name falls back to the userInfo given to the constructor
            // and the phone is shown as not set.
            SettingDataBean.DataBean.InfosBean infos = settingData.getInfos();
            if (infos!=null) {
                //用户头像
                imageLoader.displayImage(new AppConfig(viewGroup.getContext()).pic_index_url + infos.getPhoto(), set_icon);
                LoginBean.DataBean userInfos = Preferences.getUserInfo();
                username_tv.setText("用户名：" + userInfos.getUsername());
                phone_tv.setText(infos.getPhone() == null ? "手机号：未设置" : "手机号" + infos.getPhone());
                score_tv.setText("积分 " + settingData.getIntegral());
            }else {
                username_tv.setText("用户名：" +userInfo.getUsername());
                phone_tv.setText("手机号：未设置");
                score_tv.setText("积分：" + settingData.getIntegral());

            }

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, RecommendationCodeActivity.class);
                    // The extra carries the phone label's full displayed text, prefix included, so
                    // with phone 123 it is the prefix followed by 123, and the not-set text when
                    // no phone is known.
                    intent.putExtra("phone_number", phone_tv.getText().toString().trim());
                    activity.startActivity(intent);
                }
            });
//        点头像
            set_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, UpUserInfoActivity.class);
                    activity.startActivity(intent);
                }
            });
        } else if (i == ITEM) {
            ch_view = LayoutInflater.from(activity).inflate(R.layout.setting_item_item, null, false);
            setting_gv = ch_view.findViewById(R.id.setting_gv);
            TextView consolidated_title = ch_view.findViewById(R.id.consolidated_title);
            // The management grid receives the whole list_data, whose first list gives titles and
            // second list icons, and its cells route taps by position.
            SettingManagerAdapterG settingadapterG = new SettingManagerAdapterG(activity, list_data);
            setting_gv.setAdapter(settingadapterG);
            consolidated_title.setText("管理");
        } else if (i == 2) {
            ch_view = LayoutInflater.from(activity).inflate(R.layout.setting_item_item, null, false);
            setting_gv = ch_view.findViewById(R.id.setting_gv);
            // The news grid is built from the same list_data as the management grid.
            SettingNewsAdapterG settingNewsAdapterG = new SettingNewsAdapterG(activity, list_data);
            setting_gv.setAdapter(settingNewsAdapterG);
            TextView consolidated_title = ch_view.findViewById(R.id.consolidated_title);
            consolidated_title.setText("资讯中心");
        } else {
            ch_view = LayoutInflater.from(activity).inflate(R.layout.setting_item_otners, null, false);
            ch_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the last row opens the dialler with a fixed number
                    // filled in without placing the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "0105550100"));
                    activity.startActivity(intent);
                }
            });

        }
        return ch_view;
    }


}
