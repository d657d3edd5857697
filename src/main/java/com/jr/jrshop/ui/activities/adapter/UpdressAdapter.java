/*
 * Lists the user's saved addresses for ChangeAdressActivity, one row per entry, showing the name,
 * the phone number and the four address fields joined by double spaces. Tapping a row's selection
 * area hands that address back to the calling screen as the result and closes the activity.
 */
package com.jr.jrshop.ui.activities.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.entities.AddressManagerBean;
import com.jr.jrshop.ui.activities.user.ChangeAdressActivity;

import java.util.List;

public class UpdressAdapter extends BaseAdapter {
    private static final int DELETED_ADDRESS = 222;
    List<AddressManagerBean.DataBean> address_list_data;
    ChangeAdressActivity changeAdressActivity;

    public UpdressAdapter(List<AddressManagerBean.DataBean> address_list_data,ChangeAdressActivity changeAdressActivity){
        this.address_list_data = address_list_data;
        this.changeAdressActivity = changeAdressActivity;
    }
    @Override
    public int getCount() {
        // The list is held by reference, so the row count follows its current size; changes show
        // only after notifyDataSetChanged.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, and each row is inflated fresh.
        View view = View.inflate(parent.getContext(), R.layout.mymall_setting_upaddress_item1, null);
        // Final so that the click listener below returns this row's address.
        final AddressManagerBean.DataBean dataBean = address_list_data.get(position);
        TextView name_address = view.findViewById(R.id.name_address);
        TextView phone_address = view.findViewById(R.id.phone_address);
        TextView address_address = view.findViewById(R.id.address_address);

        LinearLayout sele_address = view.findViewById(R.id.sele_address);
        name_address.setText(dataBean.getName());
        phone_address.setText("手机号："+dataBean.getPhone());
        // String concatenation prints null for any missing part rather than failing.
        address_address.setText(dataBean.getProvince_name()+"  "+dataBean.getCity_name()+"  "+  dataBean.getCountry_name()+ "  "+  dataBean.getAddress());
        sele_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // putExtra with an object compiles only for Serializable or Parcelable types, so
                // DataBean is one of these, and it travels under the key addressID.
                intent.putExtra("addressID",dataBean);


                // Result code 200 is set before finish so the calling activity's onActivityResult
                // receives the extra.
                changeAdressActivity.setResult(200,intent);
                changeAdressActivity.finish();

            }
        });


        return view;
    }
}
