/*
 * Shows account and settings shortcuts as a grid, reading titles from list_data.get(0) and icon
 * ids from list_data.get(1) at the same index. A tap is handled by the cell's position. Positions
 * 0 to 6 open screens, 7 shows a notice, and 8 opens the binding screen only when the stored
 * user's wid is below 1. Position 9 clears application data and 10 logs out, then opens the login
 * screen. The title list order must match this switch, or taps open the wrong screens.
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
import android.widget.Toast;

import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.LoginBean;
import com.jr.jrshop.events.LoginStatusChangedEvent;
import com.jr.jrshop.ui.activities.BalanceWithdrawalActivity;
import com.jr.jrshop.ui.activities.IntegralBound;
import com.jr.jrshop.ui.activities.JRTreasureDetialActivity;
import com.jr.jrshop.ui.activities.MyContactsActivity;
import com.jr.jrshop.ui.activities.products.ProductOrdersActivity;
import com.jr.jrshop.ui.activities.user.AdressManagerActivity;
import com.jr.jrshop.ui.activities.user.PswManagerActivity;
import com.jr.jrshop.ui.activities.user.UserLoginActivity;
import com.jr.jrshop.ui.activities.user.WalletDetialActivity;
import com.jr.jrshop.utils.DataCleanManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SettingManagerAdapterG extends BaseAdapter {
    FragmentActivity activity;
    ArrayList<List> list_data;
    /**
     * Reused by every click handler; each case replaces it before starting the activity.
     */
    private Intent intent;
    public SettingManagerAdapterG(FragmentActivity activity, ArrayList<List> list_data) {
        this.activity = activity;
        this.list_data = list_data;
    }

    @Override
    public int getCount() {
        // Cell count follows the title list; the icon list must be at least as long.
        return list_data.get(0).size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the title at that position, not a data object.
        return list_data.get(0).get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View ch_view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.setting_item_subitem, null, false);
        ImageView manager_icon = ch_view.findViewById(R.id.manager_icon);
        TextView manager_title = ch_view.findViewById(R.id.manager_title);
        LinearLayout click_item = ch_view.findViewById(R.id.click_item);
        manager_title.setText("" + list_data.get(0).get(i));
        // Icon entries must be Integer drawable ids; any other type throws ClassCastException.
        manager_icon.setImageResource((Integer) list_data.get(1).get(i));
        click_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // i is the position captured when the cell was built, so the action is fixed per
                // cell even though the same listener code serves every cell.
                switch (i) {
                    case 0:
                        intent = new Intent(activity, ProductOrdersActivity.class);
                        activity.startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(activity, WalletDetialActivity.class);
                        activity.startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(activity, JRTreasureDetialActivity.class);
                        activity.startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(activity, BalanceWithdrawalActivity.class);
                        activity.startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(activity, MyContactsActivity.class);
                        activity.startActivity(intent);
                        break;
                    case 5:
                        intent = new Intent(activity, PswManagerActivity.class);
                        activity.startActivity(intent);
                        break;
                    case 6:
                        intent = new Intent(activity, AdressManagerActivity.class);
                        activity.startActivity(intent);
                        break;
                    case 7:
                        Toast.makeText(activity, "暂未开通", Toast.LENGTH_SHORT).show();
                        break;
                    case 8:
                        // The stored user must be present; a wid below 1, for example 0, opens the
                        // binding screen, while 1 or more only shows a toast that binding already
                        // exists.
                        LoginBean.DataBean userInfo = Preferences.getUserInfo();
                        if (userInfo.getWid()<1) {
                            intent = new Intent(activity, IntegralBound.class);
                            activity.startActivity(intent);
                        }else {
                            Toast.makeText(activity,  "您已经绑定，无需再次绑定！", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 9:
                        // The success toast is shown right after the call returns, with no check
                        // of its outcome.
                        new DataCleanManager().cleanApplicationData(activity);
                        Toast.makeText(activity, "清除成功", Toast.LENGTH_SHORT).show();
                        break;
                    // Logging out clears the access token, member info and cert count before
                    // posting LoginStatusChangedEvent(false), so listeners see the cleared state,
                    // then opens the login screen.
                    case 10:
                        //       退出登录

                        Preferences.setAccessToken("");
                        Preferences.setMemberinfo(null);
                        Preferences.setCertCount(0);
                        EventBus.getDefault().post(new LoginStatusChangedEvent(false));
                        Intent intent = new Intent(activity, UserLoginActivity.class);
                        activity.startActivity(intent);
                        break;
                }

            }
        });
        return ch_view;
    }
}
