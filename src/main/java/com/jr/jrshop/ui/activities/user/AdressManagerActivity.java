/*
 * Lists the logged-in user's saved addresses in an AddressAdapter and links to AddAddressActivity
 * for adding one. The list is fetched in onResume with ADDRESS_LIST_CODE, and each successful
 * reply builds a fresh adapter. Replies tagged DELETED_ADDRESS are handled in the same callback: a
 * successful one triggers another list fetch, so the view reflects the deletion. Timeouts and
 * errors are ignored.
 */
package com.jr.jrshop.ui.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AddAddressBean;
import com.jr.jrshop.entities.AddressManagerBean;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.LoginBean;
import com.jr.jrshop.ui.activities.adapter.AddressAdapter;
import com.jr.jrshop.utils.HttpUtil;

import java.util.List;

public class AdressManagerActivity extends AppCompatActivity implements View.OnClickListener {
    private ListView adress_lv;
    private AddressAdapter addressAdapter;
    /**
     * Public, so a request sent through this instance with DELETED_ADDRESS is answered by the
     * second branch of OnSuccess.
     */
    public HttpUtil httpUtil;
    /**
     * Holds the rows shown by the current adapter and is replaced on every successful list fetch.
     */
    private List<AddressManagerBean.DataBean> address_list_data;
    private static final int ADDRESS_LIST_CODE = 100;
    /**
     * Request code for delete replies. Its value only has to differ from ADDRESS_LIST_CODE so that
     * OnSuccess can tell the two replies apart.
     */
    private static final int DELETED_ADDRESS = 222;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adress_manager);

        adress_lv = findViewById(R.id.adress_lv);
        TextView add_btn = findViewById(R.id.add_btn);
        ImageView mymall_back_set = findViewById(R.id.mymall_back_set);

        add_btn.setOnClickListener(this);
        mymall_back_set.setOnClickListener(this);


        httpUtil = new HttpUtil(this, new HttpUtil.HttpEventListener() {
            @Override
            public void OnTimeOut(int RequestCode) {
            }

            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {

            }

            @Override
            public void OnSuccess(int RequestCode, String content) {
                if (RequestCode == ADDRESS_LIST_CODE) {
                    Log.e("", "xxxx获取列表" + content);
                    Gson gson = new Gson();
                    AddressManagerBean addressManagerBean = gson.fromJson(content, AddressManagerBean.class);
                    if (addressManagerBean.getCode() == 200) {
                        // Clearing empties the list that the old adapter still holds. The adapter
                        // is then replaced below by one built on the new list.
                        if(address_list_data != null){
                            address_list_data.clear();
                        }
                        address_list_data = addressManagerBean.getData();
                        addressAdapter = new AddressAdapter(address_list_data, AdressManagerActivity.this);
                        adress_lv.setAdapter(addressAdapter);
                    } else {
                        Toast.makeText(AdressManagerActivity.this, addressManagerBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                if (RequestCode == DELETED_ADDRESS) {
                    Log.e("", "xxxx删除地址====" + content);
                    Gson gson = new Gson();
                    AddAddressBean addAddressBean = gson.fromJson(content, AddAddressBean.class);
                    // After a successful delete the whole list is fetched again rather than one
                    // row being removed locally. The reply then arrives through the
                    // ADDRESS_LIST_CODE branch.
                    if (addAddressBean.getCode() == 200) {
                        LoginBean.DataBean userInfo = Preferences.getUserInfo();
                        String address_list_url = new AppConfig(AdressManagerActivity.this).getRestfulServer_new() + "Address/address_list?uid=" + userInfo.getUid();
                        httpUtil.get(address_list_url, ADDRESS_LIST_CODE, 10);
                    }
                    // Shown after success and failure alike, with the server's message.
                    Toast.makeText(AdressManagerActivity.this, addAddressBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Fetching here rather than in onCreate loads the list on first display and again whenever the
     * screen returns to the front, for example after AddAddressActivity finishes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // getUid is called on the stored user without a null check, so this screen expects a user
        // to be logged in.
        LoginBean.DataBean userInfo = Preferences.getUserInfo();
        String address_list_url = new AppConfig(AdressManagerActivity.this).getRestfulServer_new() + "Address/address_list?uid=" + userInfo.getUid();
        httpUtil.get(address_list_url, ADDRESS_LIST_CODE, 10);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mymall_back_set:
                finish();
                break;
            // No result is requested. The new address shows up through the onResume refetch.
            case R.id.add_btn:
                startActivity(new Intent(AdressManagerActivity.this, AddAddressActivity.class));
                break;
        }
    }
}
