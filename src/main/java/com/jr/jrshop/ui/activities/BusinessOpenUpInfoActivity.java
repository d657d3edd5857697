/*
 * Lets a member open a shop or edit an existing one. onCreate wires up the form and one HttpUtil
 * whose listener tells the replies apart by request code: LOAD fills the form from
 * company/company_info, and SAVE is the reply of Company/add_company. The shop is loaded only when
 * the intent's hasopen extra is 1, and the same flag decides whether the save sends the stored
 * company id. A successful save writes the company id and grade into Preferences and into the
 * stored login record before the screen finishes.
 */
package com.jr.jrshop.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.LoginBean;
import com.jr.jrshop.entities.ShopDataBean;
import com.jr.jrshop.ui.activities.user.UserLoginActivity;
import com.jr.jrshop.utils.HttpUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 开通商家信息: Company/add_company 保存店铺资料（"hasopen"=1 时编辑已开通的店铺），
 * 成功后保存店铺 id 与会员等级（3 个人，4 品牌，登录记录同步）并返回 209
 */
public class BusinessOpenUpInfoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes handed to HttpUtil and returned to OnSuccess, so a load reply can be told from
     * a save reply.
     */
    private static final int LOAD = 100;
    private static final int SAVE = 200;
    /**
     * Category labels shown by the spinner. On save the spinner position indexes this array, and
     * on load the company's label is looked up in it.
     */
    private static final String[] TYPES = {"珠宝玉石", "养生保健", "服装配饰", "图文音像", "便民超市", "五金建材", "电子数码"};
    private EditText shop_name, ranges, jobs_time, address, phone, proportion, description;
    private Spinner shop_type;
    private RadioButton type_brand;
    private int hasopen;
    private HttpUtil httpUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_open_up_info);
        shop_name = findViewById(R.id.shop_name);
        ranges = findViewById(R.id.ranges);
        jobs_time = findViewById(R.id.jobs_time);
        address = findViewById(R.id.address);
        phone = findViewById(R.id.phone);
        proportion = findViewById(R.id.proportion);
        description = findViewById(R.id.description);
        type_brand = findViewById(R.id.type_brand);
        shop_type = findViewById(R.id.shop_type);
        shop_type.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, TYPES));
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.btn_sava).setOnClickListener(this);
        httpUtil = new HttpUtil(this, new HttpUtil.HttpEventListener() {
            @Override
            public void OnSuccess(int RequestCode, String content) {
                // Load and save replies are both parsed as ShopDataBean, so the save reply must
                // carry the company as well.
                ShopDataBean bean = new Gson().fromJson(content, ShopDataBean.class);
                // A non-200 code or a missing company ends both paths with the server's message,
                // and nothing is filled or stored.
                if (bean.getCode() != 200 || bean.getData() == null || bean.getData().getCompany() == null) {
                    Toast.makeText(BusinessOpenUpInfoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                ShopDataBean.DataBean.CompanyBean company = bean.getData().getCompany();
                if (RequestCode == LOAD) {
                    shop_name.setText(company.getName());
                    ranges.setText(company.getRanges());
                    jobs_time.setText(company.getJobs_time());
                    address.setText(company.getAddress());
                    phone.setText(company.getPhone());
                    proportion.setText(company.getProportion());
                    description.setText(company.getDescription());
                    // Only "4" checks the brand button; any other value, null included, leaves it
                    // unchecked, and calling equals on the literal avoids a null receiver.
                    type_brand.setChecked("4".equals(company.getCompany_type()));
                    // indexOf returns -1 for a label not in TYPES or for null, and Math.max turns
                    // that into 0, so an unknown label selects 珠宝玉石.
                    shop_type.setSelection(Math.max(0, Arrays.asList(TYPES).indexOf(company.getType())));
                } else {
                    Toast.makeText(BusinessOpenUpInfoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    // The returned id becomes the stored shop id, so a later edit with hasopen 1
                    // loads this shop.
                    Preferences.setCompanyId(company.getId());
                    // company_type is parsed as the grade, so "4" gives 4; it must hold digits for
                    // parseInt.
                    Preferences.setGread(Integer.parseInt(company.getCompany_type()));
                    // The stored login record names the same shop and grade, for the screens that read it.
                    LoginBean.DataBean user = Preferences.getUserInfo();
                    user.setCompany_id(company.getId());
                    user.setType(company.getCompany_type());
                    Preferences.setUserInfo(user);
                    setResult(209);
                    finish();
                }
            }

            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {
                Toast.makeText(BusinessOpenUpInfoActivity.this, ErrorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnTimeOut(int RequestCode) {
                Toast.makeText(BusinessOpenUpInfoActivity.this, R.string.request_time_out, Toast.LENGTH_SHORT).show();
            }
        });
        // The default 0 means a new shop: nothing is loaded and no id is sent on save.
        hasopen = getIntent().getIntExtra("hasopen", 0);
        if (hasopen == 1) {
            // Fetches the stored shop; the LOAD code sends the reply to the form-filling branch.
            httpUtil.get(new AppConfig(this).getRestfulServer_new() + "company/company_info?id=" + Preferences.getCompanyId(), LOAD, 10);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.btn_sava:
                LoginBean.DataBean userInfo = Preferences.getUserInfo();
                // With no stored login the form is not sent, and the login screen opens instead.
                if (userInfo == null) {
                    startActivity(new Intent(this, UserLoginActivity.class));
                    return;
                }
                String name = shop_name.getText().toString().trim();
                String phone_str = phone.getText().toString().trim();
                if (name.isEmpty() || phone_str.isEmpty()) {
                    Toast.makeText(this, "请填写店铺名称和联系电话", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("uid", userInfo.getUid());
                // The stored shop id is added only when editing; a new shop sends no id.
                if (hasopen == 1) {
                    params.put("id", "" + Preferences.getCompanyId());
                }
                params.put("name", name);
                params.put("phone", phone_str);
                // A checked brand button sends "4", otherwise "3"; the reply's company_type is
                // later stored as the grade.
                params.put("company_type", type_brand.isChecked() ? "4" : "3");
                // The spinner position indexes TYPES directly, so the array and the adapter must
                // stay in step.
                params.put("type", TYPES[shop_type.getSelectedItemPosition()]);
                params.put("ranges", ranges.getText().toString().trim());
                params.put("jobs_time", jobs_time.getText().toString().trim());
                params.put("address", address.getText().toString().trim());
                params.put("proportion", proportion.getText().toString().trim());
                params.put("description", description.getText().toString().trim());
                params.put("lat", Preferences.getLocationLat());
                params.put("lng", Preferences.getLocationLong());
                httpUtil.post(new AppConfig(this).getRestfulServer_new() + "Company/add_company", SAVE, params);
                break;
        }
    }
}
