/*
 * Shows the delivery name, phone and address of one order. It reads an order address id from the
 * launching Intent and, when the id is nonzero, sends a GET to the order_show endpoint tagged with
 * request code 100. The HttpUtil success callback parses the reply with Gson and fills the three
 * TextViews with labelled values. The timeout and error callbacks are empty, so on failure the
 * fields keep their layout text.
 */
package com.jr.jrshop.ui.activities.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.entities.AddressDatialBean;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.utils.HttpUtil;

public class AddressDatial extends AppCompatActivity {

    private int order_address_id;
    private HttpUtil httpUtil;
    private TextView name_address;
    private TextView phone_address;
    private TextView address_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_datial);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        name_address = findViewById(R.id.name_address);
        phone_address = findViewById(R.id.phone_address);
        address_address = findViewById(R.id.address_address);

        // A missing extra yields 0, which the check below treats as "no order": no request is sent
        // and the fields stay as laid out.
        order_address_id = getIntent().getIntExtra("order_address_id", 0);

        httpUtil = new HttpUtil(this, new HttpUtil.HttpEventListener() {
            @Override
            public void OnTimeOut(int RequestCode) {
            }

            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {

            }

            @Override
            public void OnSuccess(int RequestCode, String content) {
                // 100 is the only request code this screen issues, so replies with any other code
                // are ignored.
                if (RequestCode == 100) {
                    Log.e("", "地址详情" + content);
                    Gson gson = new Gson();
                    AddressDatialBean addressDatialBean = gson.fromJson(content, AddressDatialBean.class);
                    // A server code other than 200 leaves the fields untouched. On 200, data and
                    // its order are dereferenced without null checks, so the reply must carry
                    // both.
                    if (addressDatialBean.getCode() == 200) {
                        AddressDatialBean.DataBean data = addressDatialBean.getData();
                        String name = data.getOrder().getName();
                        String address = data.getOrder().getAddress();
                        String phone = data.getOrder().getPhone();

                        name_address.setText("姓名：" + name);
                        phone_address.setText("手机号：" + phone);

                        address_address.setText("地址：" + address);
                    }
                }
            }
        });
        if (order_address_id != 0) {
            String url = new AppConfig(this).RestfulServer_new + "order/order_show?id=" + order_address_id;
            // Tagging the request with 100 routes its reply to the branch in OnSuccess above.
            httpUtil.get(url, 100, 10);
        }
    }
}
