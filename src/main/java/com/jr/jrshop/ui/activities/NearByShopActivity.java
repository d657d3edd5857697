/*
 * Finds the newest last-known device location, stores its latitude and longitude in Preferences,
 * and asks the server's Company/nearby endpoint for shops near that point. The reply is listed
 * through ShopAdapter. onCreate builds the HttpUtil listener before locating, because locate()
 * sends its request through that listener. Without fine location permission, the lookup waits for
 * onRequestPermissionsResult. A refusal, or no cached fix, ends with a toast and no list.
 */
package com.jr.jrshop.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.CoalitionBean;
import com.jr.jrshop.utils.HttpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 附近商家: 按设备位置请求 Company/nearby，由近到远列出联盟商家
 */
public class NearByShopActivity extends AppCompatActivity {
    private ListView shop_lv;
    private HttpUtil httpUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by_shop);
        shop_lv = findViewById(R.id.shop_lv);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The reply is parsed as CoalitionBean. Code 200 installs a new adapter over the returned
        // shops, and any other code shows the server's msg. Errors and timeouts only show a toast
        // and leave the list as it was.
        httpUtil = new HttpUtil(this, new HttpUtil.HttpEventListener() {
            @Override
            public void OnSuccess(int RequestCode, String content) {
                CoalitionBean bean = new Gson().fromJson(content, CoalitionBean.class);
                if (bean.getCode() == 200) {
                    shop_lv.setAdapter(new ShopAdapter(bean.getData()));
                } else {
                    Toast.makeText(NearByShopActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {
                Toast.makeText(NearByShopActivity.this, ErrorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnTimeOut(int RequestCode) {
                Toast.makeText(NearByShopActivity.this, R.string.request_time_out, Toast.LENGTH_SHORT).show();
            }
        });
        // Location is read here only when ACCESS_FINE_LOCATION is already granted. Otherwise the
        // permission is requested with code 1, and locate() runs from the result callback.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locate();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is cancelled, so its length is checked before
        // reading the one permission that was asked for.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locate();
        } else {
            Toast.makeText(this, "无法获取当前位置", Toast.LENGTH_SHORT).show();
        }
    }

    private void locate() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location loc = null;
        // Checks every enabled provider and keeps the fix with the latest time. For example, a GPS
        // fix at time 1000 and a network fix at time 2000 leave the network fix. Providers with no
        // cached fix return null and are skipped. No fresh fix is requested, so a device with no
        // cached fix always ends in the toast below.
        for (String provider : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (loc == null || l.getTime() > loc.getTime())) {
                loc = l;
            }
        }
        if (loc == null) {
            Toast.makeText(this, "无法获取当前位置", Toast.LENGTH_SHORT).show();
            return;
        }
        // The concatenation with an empty string turns the coordinates into text for Preferences.
        // They are saved before the request is sent, whatever the request's outcome.
        Preferences.setLocationLat("" + loc.getLatitude());
        Preferences.setLocationLong("" + loc.getLongitude());
        httpUtil.get(new AppConfig(this).getRestfulServer_new() + "Company/nearby?lat=" + loc.getLatitude()
                + "&lng=" + loc.getLongitude(), 100, 10);
    }

    /**
     * Adapter over the shop list from one server reply. It keeps the list it was given and builds
     * each row from near_by_shop_item.
     */
    private class ShopAdapter extends BaseAdapter {
        private final List<CoalitionBean.DataBean> list;

        ShopAdapter(List<CoalitionBean.DataBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            // A recycled row is reused when the ListView offers one, and a new row is inflated
            // only otherwise. The child views are looked up again on every call.
            if (view == null) {
                view = View.inflate(parent.getContext(), R.layout.near_by_shop_item, null);
            }
            CoalitionBean.DataBean shop = list.get(i);
            ((TextView) view.findViewById(R.id.company_name)).setText(shop.getName());
            ((TextView) view.findViewById(R.id.phone)).setText(shop.getPhone());
            ((TextView) view.findViewById(R.id.address)).setText(shop.getAddress());
            ((TextView) view.findViewById(R.id.distance)).setText(shop.getDistance() + "km");
            // The logo path is appended to AppConfig's pic_index_url to form the image address.
            // The distance above is shown as the server sent it, with "km" added.
            ImageLoader.getInstance().displayImage(new AppConfig(parent.getContext()).pic_index_url + shop.getLogo(),
                    (ImageView) view.findViewById(R.id.icon));
            return view;
        }
    }
}
