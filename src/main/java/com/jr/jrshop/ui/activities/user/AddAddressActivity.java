/*
 * Collects name, phone, postcode and street detail plus a province, city and district choice, and
 * sends them in a GET request that adds an address or, when an "address_id" extra is present,
 * updates that address. The area tree comes from a SpUtils cache or, on first use, from a SQLite
 * table read on a background thread, then cached. When editing, the stored address is fetched as
 * well, and once both that response and the area tree are ready, init fills the spinners. Spinner
 * callbacks record the chosen names, ids and positions that onClick submits; a successful save
 * updates Preferences and closes the screen.
 */
package com.jr.jrshop.ui.activities.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AddAddressBean;
import com.jr.jrshop.entities.AddressManagerBean;
import com.jr.jrshop.entities.AddressUpdateInfoBean;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.City;
import com.jr.jrshop.entities.District;
import com.jr.jrshop.entities.Province;
import com.jr.jrshop.utils.HttpUtil;
import com.jr.jrshop.utils.SQLdm;
import com.jr.jrshop.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for both the back icon and the submit text; onClick tells them apart
 * by view id.
 */
public class AddAddressActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mymall_back_set;

    /**
     * Its "address_tag" entry holds the whole area tree, so the database build runs only when that
     * entry is missing.
     */
    private SpUtils address_sp;
    private Spinner province_sn;
    private Spinner city_sn;
    private Spinner county_sn;
    /**
     * The province last picked in the province spinner; on an edit it stays null until the user
     * changes province, and the city callback then falls back to the saved position.
     */
    private Province province = null;

    /**
     * Adapters are replaced rather than updated: init creates all three, and the province and city
     * callbacks swap in new ones built from the child lists of the new selection.
     */
    ArrayAdapter<Province> arrayAdapter1;

    ArrayAdapter<City> arrayAdapter2;
    ArrayAdapter<District> arrayAdapter3;
    /**
     * Root of the area tree, each province holding its cities and each city its districts; filled
     * by cityDao on the builder thread or taken from the cache, then read by init and the spinner
     * callbacks.
     */
    private ArrayList<Province> province_list;
    /**
     * city_list and district_list are scratch lists for cityDao; each loop pass assigns a new list
     * that ends up owned by one province or one city.
     */
    private ArrayList<City> city_list;
    private ArrayList<District> district_list;
    private EditText concat_person;
    private EditText phone_number;
    private EditText zip_code;
    private EditText address_detial;
    private Switch default_address;
    private EditText person_id;
    /**
     * Non-null while the database build runs; the address_show response checks it to decide
     * whether it may call init, and the build clears it on the UI thread before its own init.
     */
    private Thread myThread;
    private HttpUtil httpUtil;
    /**
     * Request codes passed to httpUtil.get and matched in OnSuccess to tell the add, update and
     * fetch responses apart.
     */
    private static final int ADDADRESS_CODE = 0x7a;
    private static final int UPADRESS_CODE = 0x90;
    private static final int UPDATE_INFO_URL_CODE = 0x85;
    /**
     * App Indexing client, connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient client;
    private String address_id;
    private String province_area_id;
    private String province_area_id1;
    private String city_area_id;
    /**
     * The address returned by address_show; once it is non-null the saved positions are known,
     * which the finished database build checks before calling init for an edit.
     */
    private AddressUpdateInfoBean.DataBean updateInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jr.jrshop.R.layout.activity_add_address);
        mymall_back_set = findViewById(com.jr.jrshop.R.id.mymall_back_set);
        address_sp = new SpUtils(this, "address_sp");
        province_sn = findViewById(com.jr.jrshop.R.id.province_sn);
        city_sn = findViewById(com.jr.jrshop.R.id.city_sn);
        county_sn = findViewById(com.jr.jrshop.R.id.county_sn);
        concat_person = findViewById(com.jr.jrshop.R.id.concat_person);
        phone_number = findViewById(com.jr.jrshop.R.id.phone_number);
        zip_code = findViewById(com.jr.jrshop.R.id.zip_code);
        person_id = findViewById(com.jr.jrshop.R.id.person_id);
        address_detial = findViewById(com.jr.jrshop.R.id.address_detial);
        default_address = findViewById(com.jr.jrshop.R.id.default_address);
        TextView submit = findViewById(com.jr.jrshop.R.id.submit);
        submit.setOnClickListener(this);
        // A null extra means a new address and a non-null one means editing that address; this
        // choice steers spinner setup, the FristIn handling and which endpoint onClick calls.
        address_id = getIntent().getStringExtra("address_id");
        Log.e("", "sss" + address_id);
        mymall_back_set.setOnClickListener(this);
        // Errors and timeouts have empty handlers; only OnSuccess acts, branching on the request
        // code.
        httpUtil = new HttpUtil(this, new HttpUtil.HttpEventListener() {
            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {

            }

            @Override
            public void OnSuccess(int RequestCode, String content) {
                Log.e("", "========OnSuccess" + content);
                // For an add, the server message is shown whatever the code; on 200 the returned
                // address is copied into the type Preferences keeps, null data is passed on as
                // null, and the screen closes.
                if (RequestCode == ADDADRESS_CODE) {
                    Gson gson = new Gson();
                    AddAddressBean addAddressBean = gson.fromJson(content, AddAddressBean.class);
                    Toast.makeText(AddAddressActivity.this, addAddressBean.getMsg(), Toast.LENGTH_SHORT).show();
                    if (addAddressBean.getCode() == 200) {
                        AddAddressBean.DataBean data = addAddressBean.getData();
                        if (data == null) {
                            Preferences.setDefaultAddress(null);
                        } else {
                            AddressManagerBean.DataBean dataBean = new AddressManagerBean.DataBean();
                            dataBean.setName(data.getName());
                            dataBean.setIs_default(data.getIs_default());
                            dataBean.setPhone(data.getPhone());
                            dataBean.setCountry_name(data.getCountry_name());
                            dataBean.setCity_name(data.getCity_name());
                            dataBean.setProvince_name(data.getProvince_name());
                            dataBean.setAddress(data.getAddress());
                            dataBean.setId(data.getId());
                            Preferences.setDefaultAddress(dataBean);
                        }
                        finish();
                    }

                }
                // An update is handled like an add: the message is shown and, on 200, the returned
                // address is copied into Preferences before the screen closes.
                if (RequestCode == UPADRESS_CODE) {
                    Gson gson = new Gson();
                    AddAddressBean addAddressBean = gson.fromJson(content, AddAddressBean.class);
                    Toast.makeText(AddAddressActivity.this, addAddressBean.getMsg(), Toast.LENGTH_SHORT).show();
                    if (addAddressBean.getCode() == 200) {
                        AddAddressBean.DataBean data = addAddressBean.getData();
                        AddressManagerBean.DataBean dataBean = new AddressManagerBean.DataBean();
                        dataBean.setName(data.getName());
                        dataBean.setIs_default(data.getIs_default());
                        dataBean.setPhone(data.getPhone());
                        dataBean.setCountry_name(data.getCountry_name());
                        dataBean.setCity_name(data.getCity_name());
                        dataBean.setProvince_name(data.getProvince_name());
                        dataBean.setAddress(data.getAddress());
                        dataBean.setId(data.getId());
                        Preferences.setDefaultAddress(dataBean);
                        finish();
                    }

                }
                // The fetched address fills the text fields; is_default "1" turns the switch on
                // and any other value turns it off.
                if (RequestCode == UPDATE_INFO_URL_CODE) {
                    Gson gson = new Gson();
                    AddressUpdateInfoBean addressUpdateInfoBean = gson.fromJson(content, AddressUpdateInfoBean.class);
                    if (addressUpdateInfoBean.getCode() == 200) {
                        updateInfoBean = addressUpdateInfoBean.getData();
                        concat_person.setText(updateInfoBean.getName());
                        phone_number.setText(updateInfoBean.getPhone());
                        zip_code.setText(updateInfoBean.getCoding());
                        address_detial.setText(updateInfoBean.getAddress());
                        default_address.setChecked(updateInfoBean.getIs_default().equals("1") ? true : false);
                        // The *_id values are area ids sent back as province_id, city_id and
                        // country_id, while the *_pid values are positions in the area lists, the
                        // same numbers onClick sends as province_pid and so on. init uses them as
                        // list indexes: pids 2, 0, 5 select the third province, its first city and
                        // that city's sixth district.
                        final int province_id = updateInfoBean.getProvince_id();
                        final int city_id = updateInfoBean.getCity_id();
                        final int country_id = updateInfoBean.getCountry_id();
                        province_pid = updateInfoBean.getProvince_pid();
                        city_pid = updateInfoBean.getCity_pid();
                        country_pid = updateInfoBean.getCountry_pid();
                        // The stored area is submitted again unless the user picks another one.
                        province_postion = province_pid;
                        city_postion = city_pid;
                        county_postion = country_pid;
                        province_area_id_select = "" + province_id;
                        city_area_id_select = "" + city_id;
                        county_area_id_select = "" + country_id;
                        province_area_name_select = updateInfoBean.getProvince_name();
                        city_area_name_select = updateInfoBean.getCity_name();
                        county_area_name_select = updateInfoBean.getCountry_name();
                        Log.e("", "1生" + province_id);
                        Log.e("", "2生" + city_id);
                        Log.e("", "3生" + country_id);
                        Log.e("", "1活" + province_pid);
                        Log.e("", "2活" + city_pid);
                        Log.e("", "3活" + country_pid);
                        // init replaces spinner adapters, so it is posted to the UI thread. It needs the
                        // whole area tree: while the database build still runs, the build calls it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // myThread is null when the tree came from the cache or the build
                                // has finished; otherwise this response does nothing more, and
                                // cityDao's completion reads the pids stored above.
                                if (myThread == null) {
                                    init(province_pid, city_pid, country_pid);
                                }
                            }
                        });

                    } else {
                        Toast.makeText(AddAddressActivity.this, addressUpdateInfoBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void OnTimeOut(int RequestCode) {

            }
        });
        ArrayList<Province> address_tag_list = address_sp.getDataList("address_tag");
        Log.e("", "address_tag_listaddress_tag_list" + address_tag_list);
        // No cached area tree means building it from the database off the UI thread. With a cache,
        // a new address fills the spinners immediately at the first entries; an edited one waits
        // for address_show, as after the database build.
        if (address_tag_list == null) {
            myThread = new Thread(new MyThread());
            myThread.start();
        } else {
            province_list = address_tag_list;
            if (address_id == null) {
                init(0, 0, 0);
            }
        }
        if (address_id != null) {
            // An edit fetches the stored address by id; its response fills the form and, once the
            // tree is ready, the spinners.
            String update_info_url = new AppConfig(this).getRestfulServer_new() + "Address/address_show?id=" + address_id;
            Log.e("", "update_info_url" + update_info_url);
            httpUtil.get(update_info_url, UPDATE_INFO_URL_CODE, 10);
        }
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    /**
     * Describes this screen as a completed view action for App Indexing; onStart reports it as
     * started and onStop as ended.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("AddAddress Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // The action is ended before the client disconnects, since ending it goes through that
        // client.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * Only wraps cityDao so the database work runs off the UI thread; it is handed to a plain
     * Thread as its Runnable.
     */
    class MyThread extends Thread {

        @Override
        public void run() {
            cityDao();
        }
    }

    /**
     * Builds the area tree with one query for depth-1 rows, then one query per province for its
     * children and one per city for its children, so the number of queries grows with the number
     * of cities. Each cursor is closed after its level and the database once all levels are read;
     * the tree is cached before the UI is told.
     */
    private void cityDao() {
        SQLdm s = new SQLdm();
        SQLiteDatabase db = s.openDatabase(getApplicationContext());
        province_list = new ArrayList<>();
        // Depth-1 rows are the provinces; cities and districts are found by area_parent_id rather
        // than by depth.
        Cursor cursor = db.rawQuery("select * from pst_area where area_deep=?", new String[]{"1"});
        while (cursor.moveToNext()) {
            String area_id = cursor.getString(cursor.getColumnIndex("area_id"));
            String name = cursor.getString(cursor.getColumnIndex("area_name"));
            String area_parent_id = cursor.getString(cursor.getColumnIndex("area_parent_id"));
            String area_deep = cursor.getString(cursor.getColumnIndex("area_deep"));
            // A fresh list for each province, so every Province keeps its own cities instead of
            // sharing one list.
            city_list = new ArrayList<>();
            Cursor city_cursor = db.rawQuery("select * from pst_area where area_parent_id=?", new String[]{area_id});
            while (city_cursor.moveToNext()) {
                String city_id = city_cursor.getString(city_cursor.getColumnIndex("area_id"));
                String city_name = city_cursor.getString(city_cursor.getColumnIndex("area_name"));
                String city_parent_id = city_cursor.getString(city_cursor.getColumnIndex("area_parent_id"));
                String city_deep = city_cursor.getString(city_cursor.getColumnIndex("area_deep"));
                // Likewise a fresh district list for each city.
                district_list = new ArrayList<>();
                Cursor district_cursor = db.rawQuery("select * from pst_area where area_parent_id=?", new String[]{city_id});
                while (district_cursor.moveToNext()) {
                    String district_id = district_cursor.getString(district_cursor.getColumnIndex("area_id"));
                    String district_name = district_cursor.getString(district_cursor.getColumnIndex("area_name"));
                    String district_parent_id = district_cursor.getString(district_cursor.getColumnIndex("area_parent_id"));
                    String district_deep = district_cursor.getString(district_cursor.getColumnIndex("area_deep"));
                    District district = new District();
                    district.setArea_id(district_id);
                    district.setArea_name(district_name);
                    district.setArea_deep(district_deep);
                    district.setArea_parent_id(district_parent_id);
                    district_list.add(district);
                }
                district_cursor.close();

                City city = new City();
                city.setDistricts(district_list);
                city.setArea_id(city_id);
                city.setArea_name(city_name);
                city.setArea_deep(city_deep);
                city.setArea_parent_id(city_parent_id);
                city_list.add(city);
            }
            city_cursor.close();

            Province province = new Province();

            province.setCitys(city_list);
            province.setArea_id(area_id);
            province.setArea_name(name);
            province.setArea_deep(area_deep);
            province.setArea_parent_id(area_parent_id);
            province_list.add(province);
        }
        cursor.close();
        db.close();
        // Caching the finished tree lets later openings of this screen skip the database.
        address_sp.setDataList("address_tag", province_list);
        // Once the tree is complete, on the UI thread: a new address starts at 0,0,0, an edited one at
        // its saved positions if address_show has answered (else that response calls init).
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared on the UI thread before init, so an address_show response handled
                // afterwards sees the build as done and calls init itself.
                myThread = null;
                if (address_id == null) {
                    init(0, 0, 0);
                } else if (updateInfoBean != null) {
                    init(province_pid, city_pid, country_pid);
                }
            }
        });

    }


    /**
     * Selects spinner entries by matching area ids as strings rather than by saved positions,
     * walking the provinces, then that province's cities, then that city's districts. An id with
     * no match leaves that spinner and the ones below it unchanged.
     */
    private void showLocation(String province_id, String city_id, String country_id) {

        Log.e("回显地址信息", "回显地址信息" + province_list.size());
        for (int i = 0; i < province_list.size(); i++) {
            if (province_id.equals(province_list.get(i).getArea_id())) {
                province_sn.setSelection(i,true);
                for (int j = 0; j < province_list.get(i).getCitys().size(); j++) {
                    if (city_id.equals(province_list.get(i).getCitys().get(j).getArea_id())) {
                        city_sn.setSelection(j,true);

                        for (int k = 0; k < province_list.get(i).getCitys().get(j).getDistricts().size(); k++) {
                            if (country_id.equals(province_list.get(i).getCitys().get(j).getDistricts().get(k).getArea_id())) {
                                county_sn.setSelection(k,true);

                            }
                        }
                    }
                }


            }
        }
    }

    /**
     * Saved list positions from address_show, used as init indexes for an edit; province_pid is
     * also the city callback's fallback while no province has been picked.
     */
    private int province_pid;
    private int city_pid;
    private int country_pid;
    /**
     * Current positions in the three area lists; onClick sends them as province_pid, city_pid and
     * country_pid, and the city and district callbacks use them to look up names and ids.
     */
    int province_postion = 0;
    int city_postion = 0;
    int county_postion = 0;
    private List<Province> list = new ArrayList<>();
    /**
     * These are starting values that are submitted unless a selection callback or the edited
     * address overwrites them.
     */
    private String province_area_id_select = "1";
    private String city_area_id_select = "36";
    private String county_area_id_select = "37";
    private String province_area_name_select = "北京";
    private String city_area_name_select = "北京市";
    private String county_area_name_select = "东城区";

    // 编辑已有地址时，首次回显不触发联动，直到区选择回调清除此标记
    private boolean FristIn = true;

    /**
     * Expects province_list to be filled and each index to be in range for its level, so 0,0,0
     * needs a first province with at least one city. It builds the city and district adapters from
     * the chosen province and city, sets all three selections, then installs listeners that keep
     * the lower spinners in step with the upper ones.
     */
    private void init(int province_index, int city_index, int district_index) {
        //创建省数组适配器并设置绑定。
        arrayAdapter1 = new ArrayAdapter<Province>(this, R.layout.support_simple_spinner_dropdown_item, province_list);
        arrayAdapter2 = new ArrayAdapter<City>(this, R.layout.support_simple_spinner_dropdown_item, province_list.get(province_index).getCitys());
        arrayAdapter3 = new ArrayAdapter<District>(this, R.layout.support_simple_spinner_dropdown_item, province_list.get(province_index).getCitys().get(city_index).getDistricts());
        province_sn.setAdapter(arrayAdapter1);
        city_sn.setAdapter(arrayAdapter2);
        county_sn.setAdapter(arrayAdapter3);
        province_sn.setSelection(province_index, true);
        city_sn.setSelection(city_index, true);
        county_sn.setSelection(district_index, true);
        province_sn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignored on an edit while FristIn is set, so the saved city list is not replaced
                // before the user picks anything.
                if (address_id == null || !FristIn) {
                    // Remembered so the city callback reads cities from the same province the city
                    // adapter was built from.
                    province = province_list.get(position);
                    //创建市数组适配器并设置绑定。
                    arrayAdapter2 = new ArrayAdapter<City>(AddAddressActivity.this, R.layout.support_simple_spinner_dropdown_item, province_list.get(position).getCitys());
                    city_sn.setAdapter(arrayAdapter2);
                    province_postion = position;
                    province_area_name_select = province_list.get(position).getArea_name();
                    province_area_id_select = province_list.get(position).getArea_id();
                    Log.e("", "省选中" + province_area_name_select);
                    Log.e("", "省选中" + province_area_id_select);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        city_sn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (address_id == null || !FristIn) {
                    // On an edit the user may change city without changing province, so the saved
                    // province position stands in until a province is picked.
                    if (province == null) {
                        province = province_list.get(province_pid);
                        province_postion = province_pid;
                    }
                    // Districts come from province while the name and id come from province_list
                    // at province_postion; both refer to the same province once either the
                    // province callback or the fallback above has run.
                    arrayAdapter3 = new ArrayAdapter<District>(AddAddressActivity.this, R.layout.support_simple_spinner_dropdown_item, province.getCitys().get(position).getDistricts());
                    county_sn.setAdapter(arrayAdapter3);
                    city_postion = position;
                    city_area_name_select = province_list.get(province_postion).getCitys().get(position).getArea_name();
                    city_area_id_select = province_list.get(province_postion).getCitys().get(position).getArea_id();
                    Log.e("", "市选中" + city_area_name_select);
                    Log.e("", "市选中" + city_area_id_select);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        county_sn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // On an edit the first district callback only clears the flag, leaving the area
                // from address_show in place; later callbacks record the user's choice.
                if (address_id != null && FristIn) {
                    FristIn = false;
                } else {
                    Log.e("ddddddd", "区选中" + city_area_name_select);
                    county_postion = position;
                    // Looks up through the province and city positions, so those must already
                    // point at the lists currently shown.
                    county_area_name_select = province_list.get(province_postion).getCitys().get(city_postion).getDistricts().get(position).getArea_name();
                    county_area_id_select = province_list.get(province_postion).getCitys().get(city_postion).getDistricts().get(position).getArea_id();
                    Log.e("", "区选中" + county_area_name_select);
                    Log.e("", "区选中" + county_area_id_select);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case com.jr.jrshop.R.id.mymall_back_set:
                finish();
                break;
            case com.jr.jrshop.R.id.submit:
                String concat_person_str = concat_person.getText().toString();
                String phone_number_str = phone_number.getText().toString();
                String zip_code_str = zip_code.getText().toString();
                String person_id_str = person_id.getText().toString();
                String address_detial_str = address_detial.getText().toString();
                boolean default_address_ck = default_address.isChecked();
                // Name, phone and street detail are required; the first empty one shows its prompt
                // and ends handling without a request. Postcode and the ID field may be blank.
                if (concat_person_str.isEmpty()) {
                    showToastU("请输入姓名");
                    break;
                }
                if (phone_number_str.isEmpty()) {
                    showToastU("请输入手机号");
                    break;
                }
                if (address_detial_str.isEmpty()) {
                    showToastU("请输入详细地址");
                    break;
                }
                // The user id comes from the stored user info and goes into both the add and the
                // update request.
                String uid = Preferences.getUserInfo().getUid();

                // Area names and ids are whatever the spinner callbacks, the address_show response
                // or the starting values last set, so an untouched form still submits a complete
                // area.
                String province_name = province_area_name_select;
                String city_name = city_area_name_select;
                String country_name = county_area_name_select;
                // What the user typed is escaped, so a space, "&" or "#" stays inside its value.
                String detialaddress = Uri.encode(address_detial_str);
                String person_name = Uri.encode(concat_person_str);
                String phone = Uri.encode(phone_number_str);
                String coding = Uri.encode(zip_code_str);
                // The flag is sent as "1" when the switch is on and "2" when it is off; a fetched
                // "1" turns the switch on again.
                String is_default = default_address_ck ? "1" : "2";
                String id_card = person_id_str;
                Log.e("", "收分装" + person_id_str + id_card);
                // No address_id means add_address; otherwise up_address with the same parameters
                // plus the id. Both send list positions as the *_pid values next to the area ids.
                if (address_id == null) {
                    String add_address_url = new AppConfig(this).getRestfulServer_new() + "Address/add_address?uid=" + uid + "&province_name=" + province_name + "" +
                            "&city_name=" + city_name + "&country_name=" + country_name + "&address=" + detialaddress + "&name=" + person_name + "&phone=" + phone + "" +
                            "&coding=" + coding + "&is_default=" + is_default + "" +
                            "&province_id=" + province_area_id_select + "&city_id=" + city_area_id_select + "" +
                            "&country_id=" + county_area_id_select + "" +
                            "&province_pid=" + province_postion + "&city_pid=" + city_postion + "" +
                            "&country_pid=" + county_postion + "";
                    Log.e("", "add_address_urladd_address_url" + add_address_url);
                    httpUtil.get(add_address_url, ADDADRESS_CODE, 10);

                } else {
                    String up_address_url = new AppConfig(this).getRestfulServer_new() + "Address/up_address?id=" + address_id + "&uid=" + uid + "" +
                            "&province_name=" + province_name + "" +
                            "&city_name=" + city_name + "&country_name=" + country_name + "&address=" + detialaddress + "&name=" + person_name + "" +
                            "&phone=" + phone + "&coding" +
                            "=" + coding + "&is_default=" + is_default + "&province_id" +
                            "=" + province_area_id_select + "&city_id=" + city_area_id_select + "&country_id" +
                            "=" + county_area_id_select + "" +
                            "&province_pid=" + province_postion + "&city_pid=" + city_postion + "&country_pid=" + county_postion + "";
                    Log.e("", "是何人撒 " + up_address_url);
                    httpUtil.get(up_address_url, UPADRESS_CODE, 10);
                }
                break;
        }
    }

    /**
     * Short toast helper used for the validation prompts.
     */
    public void showToastU(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

}
