/*
 * Shows the logged-in user's saved addresses through an UpdressAdapter, for choosing one. The list
 * is requested once, at the end of onCreate, after the HttpUtil listener exists. Its success reply
 * builds the adapter or toasts the server message. Unlike the manager screen, nothing refetches on
 * resume, so changes made elsewhere appear only when the screen is reopened.
 */
package com.jr.jrshop.ui.activities.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AddressManagerBean;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.LoginBean;
import com.jr.jrshop.ui.activities.adapter.UpdressAdapter;
import com.jr.jrshop.utils.HttpUtil;

import java.util.List;

public class ChangeAdressActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView listView;
    /**
     * Request code tagging the single list request this screen sends. OnSuccess ignores replies
     * tagged otherwise.
     */
    private static final int RESS_LIST_CODE = 12;
    private UpdressAdapter updressAdapter;
    private HttpUtil httpUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_adress);

        listView = findViewById(R.id.select_adress_lv);
        ImageView mymall_back_set = findViewById(R.id.mymall_back_set);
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
                if (RequestCode == RESS_LIST_CODE) {
                    Log.e("", "contentcontentcontentcontent" + content);
                    Gson gson = new Gson();
                    AddressManagerBean addressManagerBean = gson.fromJson(content, AddressManagerBean.class);
                    if (addressManagerBean.getCode() == 200) {
                        // Each successful reply creates a new adapter over the returned list,
                        // replacing any earlier one.
                        List<AddressManagerBean.DataBean> address_list_data = addressManagerBean.getData();
                        Log.e("", "11contentcontentcontentcontent" + address_list_data);
                        updressAdapter = new UpdressAdapter(address_list_data, ChangeAdressActivity.this);
                        listView.setAdapter(updressAdapter);
                    } else {
                        Toast.makeText(ChangeAdressActivity.this, addressManagerBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // getUid is called without a null check, so a stored logged-in user is required before
        // this screen opens.
        LoginBean.DataBean userInfo = Preferences.getUserInfo();
        String address_list_url = new AppConfig(ChangeAdressActivity.this).getRestfulServer_new() + "Address/address_list?uid=" + userInfo.getUid();
        // Sent after httpUtil is assigned above, because the reply is delivered to that listener.
        httpUtil.get(address_list_url, RESS_LIST_CODE, 10);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back image is the only view wired to this click handler.
            case R.id.mymall_back_set:
                finish();
                break;
        }
    }
}
