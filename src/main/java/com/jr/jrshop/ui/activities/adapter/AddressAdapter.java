/*
 * Feeds a list of shipping addresses to the address-manager screen, one freshly inflated row per
 * entry showing name, phone, region and street. A switch on each row is checked when the entry's
 * default flag is the string "1", and drawing such a row also stores that entry in Preferences as
 * the default address. The delete button sends a GET through the owning activity's httpUtil,
 * tagged with DELETED_ADDRESS. The edit button opens AddAddressActivity with the address id. The
 * list is held by reference from the constructor, not copied.
 */
package com.jr.jrshop.ui.activities.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AddressManagerBean;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.ui.activities.user.AddAddressActivity;
import com.jr.jrshop.ui.activities.user.AdressManagerActivity;

import java.util.List;

public class AddressAdapter extends BaseAdapter{
    List<AddressManagerBean.DataBean> address_list_data;
    AdressManagerActivity adressManagerActivity;
    /**
     * Tag passed as the second argument of httpUtil.get for delete requests.
     */
    private static final int DELETED_ADDRESS = 222;

    public AddressAdapter(List<AddressManagerBean.DataBean> address_list_data, AdressManagerActivity adressManagerActivity) {
        this.address_list_data = address_list_data;
        this.adressManagerActivity = adressManagerActivity;
    }

    @Override
    public int getCount() {
        return address_list_data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // convertView is ignored, so every call inflates and binds a brand-new row.
        View address_view = View.inflate(viewGroup.getContext(), R.layout.mymall_setting_address_item1, null);

        AddressManagerBean.DataBean dataBean = address_list_data.get(position);

        TextView name_address = address_view.findViewById(R.id.name_address);
        TextView phone_address = address_view.findViewById(R.id.phone_address);
        TextView address_address = address_view.findViewById(R.id.address_address);
        TextView delete_address = address_view.findViewById(R.id.delete_address);
        TextView update_address = address_view.findViewById(R.id.update_address);
        Switch is_default = address_view.findViewById(R.id.is_default);

        name_address.setText(dataBean.getName());
        phone_address.setText("手机号："+dataBean.getPhone());
        address_address.setText(dataBean.getProvince_name()+"  "
                                +dataBean.getCity_name()+"  "
                                +dataBean.getCountry_name()+"  "
                                + dataBean.getAddress());
        // "1".equals also covers a null flag, which leaves the switch unchecked.
        is_default.setChecked("1".equals(dataBean.getIs_default()));

        if ("1".equals(dataBean.getIs_default())){
            // Rendering has a side effect: each time a default row is drawn, Preferences is
            // overwritten with that entry.
            Preferences.setDefaultAddress(dataBean);
        }

        delete_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read from the list when the click happens, so it is whatever entry
                // sits at this position at that moment.
                int id = address_list_data.get(position).getId();
                String dele_url = new AppConfig(adressManagerActivity).getRestfulServer_new() + "Address/delete_address?id="+id;
                adressManagerActivity.httpUtil.get(dele_url, DELETED_ADDRESS, 10);
            }
        });

        update_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is sent as a string built by concatenation, e.g. id 15 becomes "15".
                Intent intent = new Intent(adressManagerActivity, AddAddressActivity.class);
                //把地址的id传到添加地址界面
                intent .putExtra("address_id",""+ address_list_data.get(position).getId());
                adressManagerActivity.startActivity(intent);
            }
        });
        return address_view;
    }
}
