/*
 * Shows the signed-in member's shopping cart, lets them select goods and moves on to order
 * submission. onCreate builds an HttpUtil whose listener routes every server reply by request
 * code. The cart fetch parses a CertListBean and hands it to an ExpandableListAdapter, which
 * reports selection totals back through update(). The same reply is also parsed into a flat list
 * of CertVo, which feeds calcTotal, deletion and quantity changes. Selection state lives in shared
 * fields such as All_Select, isAllSelected, CanPayTag, all_money and cert_data_select, and
 * payOrder goes ahead only when CanPayTag is true. A cart fetch needs a valid access token and
 * stored user info, so getData runs only after a token check or a successful login.
 */
package com.jr.jrshop.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.adapter.ExpandableListAdapter;
import com.jr.jrshop.app.HiApplication;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.data.DataParser;
import com.jr.jrshop.entities.AddOrderBean;
import com.jr.jrshop.entities.AlipayResult;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.CertListBean;
import com.jr.jrshop.entities.CertVo;
import com.jr.jrshop.entities.DeleCertBean;
import com.jr.jrshop.entities.IsNotify;
import com.jr.jrshop.entities.LoginBean;
import com.jr.jrshop.events.CertChangeEvent;
import com.jr.jrshop.exceptions.HiDataException;
import com.jr.jrshop.ui.activities.products.ProductDetailActivity;
import com.jr.jrshop.ui.activities.user.UserLoginActivity;
import com.jr.jrshop.utils.AppUtils;
import com.jr.jrshop.utils.HttpUtil;
import com.jr.jrshop.widgets.SmoothCheckBox;
import com.jr.jrshop.widgets.TouchCheckBox;
import com.jr.jrshop.widgets.UpdateView;
import com.jr.jrshop.widgets.WhorlView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements UpdateView so the expandable list adapter can push the selected count and money into
 * update(), and View.OnClickListener so clicks on the select-all box reach selectAll().
 */
public class CertActivity extends AppCompatActivity implements UpdateView, View.OnClickListener {

    /**
     * Codes passed to http.get are echoed back to OnSuccess, where the switch picks the handler
     * for the reply. REQUEST_LOGIN is instead used with startActivityForResult.
     */
    private static final int REQUEST_LOGIN = 1000;
    private static final int REQUEST_DATA = 1001;
    private static final int REQUEST_REMOVE_DATA = 1002;
    private static final int REQUEST_ADD_CERT = 101;
    private static final int DELETE_CODE = 1004;
    private static final int ADDORDER_CODE = 1005;
    private static final int UPNUM_CODE = 1006;
    /**
     * The message code that mHandler treats as a payment result.
     */
    public static final int RQF_PAY = 100;
    protected HiApplication app;
    private HttpUtil http;
    private TextView totalTextView;
    private TextView totalTextView1;
    private TextView submitButtonView;
    private View submitView;
    private View deleteView;
    private View selfCarryView;
    private View unloginLayoutView;
    private View emptyLayoutView;
    private View lyLoading;
    private WhorlView whorlView;
    private GoogleApiClient client;
    private CheckBox selectedAllCheckBox;
    private CheckBox selectedAll1CheckBox;
    private CheckBox checkBox_item;
    private SmoothCheckBox selectAllCheckBoxxxx;
    private TextView update_btn;
    private DataAdapter adapter;
    private DataAdapter1 adapter1;
    private TextView ediTextView;
    /**
     * Holds the quantity a line would have after the last adjustQuantity call: its current
     * Quantity plus the step.
     */
    private int mCertCountResult;
    private IsNotify isNotify;
    /**
     * Set to -1 in onCreate, meaning no row is pending removal.
     */
    private int removePosition;
    /**
     * The flat cart model, rebuilt from each cart reply by DataParser. calcTotal, deleteProducts,
     * adjustQuantity and the row checkboxes all index into it.
     */
    private List<CertVo> datas = new ArrayList<>();
    private Gson gson;
    /**
     * The last parsed cart reply. selectAll changes its selection flags, count and money in place,
     * and the expandable adapter is built from it.
     */
    private CertListBean certListBean1;
    private CertListBean certListBean1_div;
    private ExpandableListView certListView;
    private EventBus eventBus = EventBus.getDefault();
    /**
     * The shop groups of the cart, each holding its goods. It stays null until a cart reply with
     * code 200 arrives, and both inner adapters size themselves from it.
     */
    private List<CertListBean.DataBean> cert_all_data;
    public static int postions = -1;
    /**
     * Shows default_pic for an empty URI, while loading and on failure, and caches images on disc.
     */
    DisplayImageOptions option = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_pic)
            .showImageOnLoading(R.drawable.default_pic)
            .showImageOnFail(R.drawable.default_pic)
            .cacheOnDisc(true)
            .build();
    private ImageLoader imgageLoader;
    /**
     * Groups currently chosen through row checkboxes or the select-all branch; calcAndShow sums
     * the goods of every group in it.
     */
    private List<CertListBean.DataBean> cert_data_select = new ArrayList<>();
    private Map<CertListBean.DataBean,Boolean> cert_data_select_map = new HashMap<>();
    /**
     * Whether the last cart reply allows buying; while false, calcTotal leaves the submit label
     * alone.
     */
    private boolean _isOpenSale = true;
    /**
     * When true, both inner adapters draw new checkboxes as checked.
     */
    boolean All_Select=false;
    public boolean isnotify=false;
    /**
     * Running sum built by calcAndShow; callers reset it to 0 first because calcAndShow only adds.
     */
    private double all_money=0;
    /**
     * payOrder opens order submission only while this is true; update() sets it from the selected
     * count.
     */
    boolean CanPayTag=false;
    int w=0;
    private String strToken;
    private List<CertListBean.DataBean> certListBean_list = new ArrayList<>();
    private ArrayList<CertListBean> certListBean_div_list = new ArrayList<>();
    private static final int DIV_REQUEST_DATA = 10;
    private static final int SUBMITINNET = 11;
    private String orderID;
    /**
     * Starts at 1 and grows by one after each successful first-page load. Only requests that are
     * not the first page use it.
     */
    int currentPage = 1;
    /**
     * Each newly inflated flat row adds its edit button and quantity label to these lists.
     */
    List<TextView> up_tv_list = new ArrayList<>();
    List<TextView> num_tv_list = new ArrayList<>();
    private ExpandableListAdapter mAdapter;
    /**
     * Group indices whose shop checkbox is checked in DataAdapter1.
     */
    List<Integer> groupPosition_list=new ArrayList<>();
    /**
     * Mirrors the select-all state from update() and selectAll; when true, ToOrderActivity passes
     * the whole cart.
     */
    boolean isAllSelected=false;

    /**
     * Reads the "result" string from the message data. For RQF_PAY it parses that string as an
     * AlipayResult; other codes do nothing.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = msg.getData().getString("result");
            msg.getData().getString("callback");
            switch (msg.what) {
                case RQF_PAY:
                    AlipayResult alipayResult = new AlipayResult(result, CertActivity.this);
                    alipayResult.parseResult();
                    // The signature and status checks are independent, so a reply can raise both
                    // toasts.
                    if (!alipayResult.isSignOk) {
                        Toast.makeText(CertActivity.this, R.string.alipay_sign_error, Toast.LENGTH_SHORT).show();
                    }
                    if (!alipayResult.isResultOk) {
                        Toast.makeText(CertActivity.this, alipayResult.resultStatus, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert);
        app = (HiApplication) getApplication();
        // Both inner adapters are created before any cart data exists. Their counts read
        // cert_all_data, so they can only be drawn after a successful fetch.
        adapter = new DataAdapter(getBaseContext());
        adapter1 = new DataAdapter1();
        imgageLoader = ImageLoader.getInstance();
        // No removal is pending at start.
        removePosition = -1;
        isNotify = new IsNotify();
        isNotify.setIsnotify(false);

        // Every callback first closes the loading panel, so a request ends the spinner however it
        // finishes.
        http = new HttpUtil(this, new HttpUtil.HttpEventListener() {
            @Override
            public void OnTimeOut(int RequestCode) {
                closeProgressDlg();
                Toast.makeText(CertActivity.this, R.string.request_time_out, Toast.LENGTH_LONG).show();
            }

            @Override
            public void OnSuccess(int RequestCode, String content) {
                closeProgressDlg();
                try {
                    switch (RequestCode) {
                        case REQUEST_DATA:
                            Log.e("", "数据属数据" + content);
                            // Code 200 means success. For code 1 only the server message is shown,
                            // and the adapter is not rebuilt.
                            gson = new Gson();
                            certListBean1 = gson.fromJson(content, CertListBean.class);
                            if (certListBean1.getCode() == 200) {
                                cert_all_data = certListBean1.getData();
                                certListView.setGroupIndicator(null);//设置不显示关于组的展开关闭的箭头
                                List<CertListBean.DataBean> Alldata = certListBean1.getData();
                                certListBean_list.clear();
                                certListBean_list.addAll(Alldata);
                                // The adapter is rebuilt from the new bean on every fetch rather
                                // than refreshed, so selection flags come from the bean just
                                // parsed.
                                mAdapter = new ExpandableListAdapter(CertActivity.this, certListBean1);
                                mAdapter.setChangedListener(CertActivity.this);
                                certListView.setAdapter(mAdapter);
                                // After the first successful load this moves from 1 to 2, so a
                                // later request that is not the first page asks for page 2.
                                currentPage++;
                                // Taken before any group is expanded, so the visible row count
                                // equals the number of groups. For example, 3 shops give 3, and
                                // groups 0 to 2 are expanded.
                                int groupCount = certListView.getCount();//获取组的个数
                                for (int i = 0; i < groupCount; i++) {
                                    certListView.expandGroup(i);            //用代码展开组的列表
                                }
                                // An empty cart shows the empty-cart panel.
                                if (cert_all_data.size() == 0) {
                                    emptyLayoutView.setVisibility(View.VISIBLE);
                                }
                            } else if (certListBean1.getCode() == 1) {
                                Toast.makeText(app, certListBean1.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            // Runs whatever the reply code was: the same JSON is parsed again into
                            // the flat CertVo model.
                            List<CertVo> retList = DataParser.getCertProducts(content);
                            datas.clear();
                            datas.addAll(retList);
                            // calcTotalCount stores the line count and posts the change. calcTotal
                            // then writes totals and the checkbox. updateSubmitButton runs last,
                            // so a closed sale leaves the button disabled with its pause label
                            // whatever calcTotal wrote.
                            calcTotalCount();
                            calcTotal(true);
                            updateSubmitButton(content);
                            adapter.notifyDataSetChanged();
                            break;
                        // The reply to a quantity change holds the refreshed cart, so the flat
                        // model and totals are rebuilt from it.
                        case REQUEST_ADD_CERT:
                            {
                                List<CertVo> ret = DataParser.getCertProducts(content);
                                datas.clear();
                                datas.addAll(ret);
                                calcTotalCount();
                                calcTotal(true);
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        // The server answers a removal with the remaining cart. The flat model is
                        // rebuilt, then a centred toast confirms the removal.
                        case REQUEST_REMOVE_DATA:
                            {
                                List<CertVo> ret = DataParser.getCertProducts(content);
                                datas.clear();
                                datas.addAll(ret);
                                calcTotalCount();
                                adapter.notifyDataSetChanged();
                                Toast t = Toast.makeText(CertActivity.this, R.string.cert_del_successful, Toast.LENGTH_LONG);
                                t.setGravity(Gravity.CENTER, 0, 0);
                                t.show();
                                calcTotal(true);
                                updateSubmitButton(content);
                                return;
                            }
                        // The first entry of the reply's data list is the new order id, which is
                        // passed on as the "orderID" extra. Parse failures are logged and
                        // swallowed.
                        case ADDORDER_CODE:
                            try {
                                Gson gson = new Gson();
                                Log.e("gson2gson2", "" + content);
                                AddOrderBean addOrderBean = gson.fromJson(content, AddOrderBean.class);
                                orderID = addOrderBean.getData().get(0);
                                Intent intent = new Intent(CertActivity.this, SubmitOrderActivity.class);
                                intent.putExtra("orderID", orderID);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // A code of 200 is silent; any other code shows the server message.
                        case UPNUM_CODE:
                            try {
                                Log.e("", "成功更能" + content);
                                Gson gson = new Gson();
                                DeleCertBean deleCertBean = gson.fromJson(content, DeleCertBean.class);
                                int code = deleCertBean.getCode();
                                if (code == 200) {
                                } else {
                                    Toast.makeText(app, deleCertBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // 234 answers numGoods and only shows the server message. 235 answers
                        // deleGoods: the message, then the cart is fetched again.
                        case 234:
                            try {
                                Log.e("", "更改数量更改数量" + content);
                                Gson gson = new Gson();
                                ReturnResulttoBean returnResulttoBean = gson.fromJson(content, ReturnResulttoBean.class);
                                Toast.makeText(CertActivity.this.app, returnResulttoBean.getMsg() + "", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 235:
                            try {
                                Log.e("", "删除商品删除商品" + content);
                                Gson gson = new Gson();
                                ReturnResulttoBean returnResulttoBean = gson.fromJson(content, ReturnResulttoBean.class);
                                Toast.makeText(CertActivity.this.app, returnResulttoBean.getMsg() + "", Toast.LENGTH_SHORT).show();
                                getData(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // The server message is shown for both success and failure codes.
                        case DELETE_CODE:
                            try {
                                Gson gson = new Gson();
                                DeleCertBean deleCertBean = gson.fromJson(content, DeleCertBean.class);
                                if (deleCertBean.getCode() == 200) {
                                    Toast.makeText(app, deleCertBean.getMsg(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(app, deleCertBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }

                } catch (HiDataException ex) {
                    if (ex.ErrorCode == 107) {
                        Preferences.setAccessToken(AppUtils.DEFAULT_ACCESS_TOKEN);
                        Preferences.setMemberinfo(null);
                        updateUnlogin(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {
                // Errors only close the loading panel; no message is shown.
                closeProgressDlg();
            }
        });
        // Replies touch these views, so they are looked up here before any request is made. This
        // call also has to come before initEvent.
        intitviews();
        // Uses the same id as totalTextView, so update() and calcTotal write to one label.
        totalTextView1 = findViewById(R.id.totalTextView);
        // App Indexing client; onStart connects it and onStop disconnects it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        initEvent();
        // With no valid token nothing is fetched, and the login panel shown by intitviews stays
        // up.
        if (AppUtils.IsValidAccessToken()) getData(true);
    }


    /**
     * 删除购物车单个商品
     * @param group_id
     */
    public void deleGoods(int group_id) {
        // The reply comes back with code 235, which shows the server message and then fetches the
        // cart again.
        String url = new AppConfig(this).getRestfulServer_new() + "cart/delete_cart?id=" +group_id;
        http.get(url, 235, 10);
    }

    /**
     * 编辑中更改商品某个数量
     * @param group_id
     * @param num
     */
    public void numGoods(int group_id, int num) {
        // The reply comes back with code 234, which only shows the server message; the list is not
        // refreshed locally.
        String url = new AppConfig(this).getRestfulServer_new() + "cart/up_cart?id=" + group_id + "&num=" +num;
        http.get(url, 234, 10);
    }

    /**
     * Runs after intitviews, so this replaces the onClickListener set there on the select-all box.
     * Its clicks then reach onClick(View) and selectAll().
     */
    private void initEvent() {
        selectAllCheckBoxxxx.setOnClickListener(this);
    }

    private void intitviews() {
        TextView titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setText(getString(R.string.layout_menu_cart));
        lyLoading = this.findViewById(R.id.lyLoading);
        // The loading panel starts hidden; showProgressDlg and closeProgressDlg toggle it.
        lyLoading.setVisibility(View.INVISIBLE);
        if (lyLoading != null) {
            // whorlView must be set here because both progress methods call it without a check.
            whorlView = lyLoading.findViewById(R.id.whorl2);
        }
        certListView = findViewById(R.id.certListView);
        unloginLayoutView = findViewById(R.id.showNotLoginLayout);
        unloginLayoutView.findViewById(R.id.loginButton).setOnClickListener(onClickListener);
        unloginLayoutView.findViewById(R.id.homeButton).setOnClickListener(onClickListener);
        emptyLayoutView = findViewById(R.id.showEmptyLayout);
        emptyLayoutView.findViewById(R.id.homeButton1).setOnClickListener(onClickListener);
        totalTextView = findViewById(R.id.totalTextView);
        submitButtonView = findViewById(R.id.submitButtonView);
        submitButtonView.setOnClickListener(onClickListener);
        // Both fields point at the same view, so calcTotal's two setChecked calls act on one box.
        selectedAllCheckBox = selectedAll1CheckBox = findViewById(R.id.selectAllCheckBox1);
        selectAllCheckBoxxxx = findViewById(R.id.selectAllCheckBoxxxx);
        selectAllCheckBoxxxx.setOnClickListener(onClickListener);
        ediTextView = findViewById(R.id.rightToolbarButton);
        ediTextView.setOnClickListener(onClickListener);
        submitView = findViewById(R.id.bottomBarView);
        deleteView = findViewById(R.id.bottomEditBarView);
        selfCarryView = findViewById(R.id.selfCarryView);
        findViewById(R.id.selectSelfCarryTextView).setOnClickListener(onClickListener);
        findViewById(R.id.deleteButtonView).setOnClickListener(onClickListener);
        findViewById(R.id.bottomEditBarView).setOnClickListener(onClickListener);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CertActivity.this.finish();
            }
        });
        // Sets the first visibility of the login panel from the stored token.
        if (!AppUtils.IsValidAccessToken()) {
            updateUnlogin(true);
        } else {
            updateUnlogin(false);
        }
    }

    @Override
    public void onResume() {
        // Only hides the login panel; it never shows it and does not fetch the cart again.
        if(AppUtils.IsValidAccessToken()) {
            updateUnlogin(false);
        }
        super.onResume();
    }

    //获取购物车列表
    private void getData(boolean fristPage) {

        // Called only with a member logged in, whose uid goes into the query. The first page always
        // asks for page 1, whatever currentPage holds.
        LoginBean.DataBean userinfo=Preferences.getUserInfo();
        String cert_list_url;
        int requestCode;
        // The first page uses REQUEST_DATA so OnSuccess rebuilds the list; other pages use
        // DIV_REQUEST_DATA with the page taken from currentPage.
        if(fristPage){
            requestCode=REQUEST_DATA;
            cert_list_url = new AppConfig(this).getRestfulServer_new()+"Cart/index?uid="+userinfo.getUid()+"&page="+1;
        }else{
            requestCode=DIV_REQUEST_DATA;
            cert_list_url = new AppConfig(this).getRestfulServer_new()+"Cart/index?uid="+userinfo.getUid()+"&page="+currentPage;
        }
        Log.e("","yyyyyyy"+cert_list_url);
        http.get(cert_list_url, requestCode, 10);
    }

    /**
     * Removes one flat-model line by SkuId, sending the access token as sessionId. position must
     * be a valid index into datas, and the reply comes back as REQUEST_REMOVE_DATA.
     */
    private void removeData(int position) {
        String url = app.getAppConfig().RestfulServer + "/appshop/appshophandler.ashx?action=delCartItem&SkuId=";
        url += datas.get(position).SkuId + "&sessionId=";
        url += Preferences.getAccessToken();
        http.get(url, REQUEST_REMOVE_DATA, -1);
    }

    private void getDetial(int position) {
        // Lines with Type 1 open nothing; any other line opens the product detail page by
        // ProductId.
        if (datas.get(position).Type != 1) {
            Intent intent = new Intent(this, ProductDetailActivity.class);
            intent.putExtra(ProductDetailActivity.INTENT_PARAM_ID, datas.get(position).ProductId);
            startActivity(intent);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.submitButtonView:
                    payOrder();
                    break;
                case R.id.rightToolbarButton:
                    swapViews();
                    break;
                // Both home buttons, on the login panel and on the empty panel, go home and close
                // the cart.
                case R.id.homeButton:
                case R.id.homeButton1:
                    app.goHome(0);
                    finish();
                    break;
                // Selects exactly the lines with HasStore and clears the rest. calcTotal(false)
                // leaves the select-all checkbox as it is.
                case R.id.selectSelfCarryTextView:
                    for (int i = 0; i < datas.size(); i++) {
                        datas.get(i).Selected = datas.get(i).HasStore;
                    }
                    adapter.notifyDataSetChanged();
                    calcTotal(false);
                    break;
                case R.id.loginButton:
                    Intent intent = new Intent(CertActivity.this, UserLoginActivity.class);
                    startActivityForResult(intent, REQUEST_LOGIN);
                    break;
                // The row checkbox's tag holds its index in datas.
                case R.id.selectedCheckBox:
                    int pos = (Integer) v.getTag();
                    datas.get(pos).Selected = ((TouchCheckBox) v).isChecked();
                    calcTotal(true);
                    break;
                // Copies the box's new state to every flat line. false is passed so calcTotal does
                // not write back to the box that caused the change.
                case R.id.selectAllCheckBox1:
                    boolean ischeck = ((CheckBox) v).isChecked();
                    for (int i = 0; i < datas.size(); i++) {
                        datas.get(i).Selected = ischeck;
                    }
                    adapter.notifyDataSetChanged();
                    calcTotal(false);
                    break;
                // Asks for confirmation first. The dialog cannot be cancelled, so it closes only
                // through OK or Cancel, and only OK runs deleteProducts.
                case R.id.deleteButtonView:
                    Dialog alertDialog = new AlertDialog.Builder(CertActivity.this)
                            .setTitle(R.string.app_name)
                            .setMessage(getString(R.string.cert_del_confirm))
                            .setPositiveButton(R.string.button_title_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteProducts();
                                }
                            })
                            .setNegativeButton(R.string.button_title_cancel, null)
                            .create();
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                    break;
                // Toggles group selection. all_money is zeroed before each calcAndShow because
                // calcAndShow only adds. Turning it on copies every group into cert_data_select,
                // so the total covers the whole cart.
                case R.id.selectAllCheckBoxxxx:
                    if(All_Select){
                        All_Select=false;
                        CanPayTag=false;
                        all_money=0;
                        cert_data_select.clear();
                        calcAndShow();
                    }else{
                        All_Select=true;
                        CanPayTag=true;
                        all_money=0;
                        cert_data_select.clear();
                        cert_data_select.addAll(cert_all_data);
                        calcAndShow();
                    }
                    adapter1.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * A case-insensitive text search of the raw reply. "IsOpenSale":"True" lowercases to a match
     * and keeps buying open; "IsOpenSale":true, or a space after the colon, does not match, so the
     * button is disabled.
     */
    private void updateSubmitButton(String doc) {
        _isOpenSale = doc.toLowerCase().contains("\"isopensale\":\"true\"");
        if (!_isOpenSale) {
            submitButtonView.setText("暂停购买");
        }
        submitButtonView.setEnabled(_isOpenSale);
    }

    /**
     * Applies the same token check as intitviews to the login panel.
     */
    public void onShow() {
        if (!AppUtils.IsValidAccessToken()) {
            updateUnlogin(true);
        } else {
            updateUnlogin(false);
        }
    }

    /**
     * Guards against a call before intitviews has found the panel. GONE also frees the panel's
     * space in the layout.
     */
    private void updateUnlogin(boolean isShow) {
        if (unloginLayoutView != null) {
            if (isShow) {
                unloginLayoutView.setVisibility(View.VISIBLE);
            } else {
                unloginLayoutView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a completed VIEW action named "Cert Page". onStart starts it and onStop ends it on
     * the App Indexing client.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Cert Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * The client is connected before the indexing action starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    /**
     * The indexing action ends before the client disconnects.
     */
    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * 全选/取消全选
     */
    @Override
    public void onClick(View v) {
        selectAll();

    }

    /**
     * Returns until a cart reply with code 200 has been parsed. The count and money start from the
     * values stored in the bean.
     */
    private void selectAll() {
        if (mAdapter == null || certListBean1.getCode() != 200) return;
        int count = certListBean1.getAllCount();
        float money = certListBean1.getAllMoney();
        // When the box reads unchecked, every shop and item is selected. Only items not yet
        // selected add to the totals, so nothing is counted twice. For example, stored count 1 and
        // money 10 plus unselected goods ("5.00", num 2) and ("3", num 1) give count 3 and money
        // 23.
        if (!selectAllCheckBoxxxx.isChecked()) {
            certListBean1.setAllSelect(true);
            isAllSelected=true;
            for (int i = 0; i < certListBean1.getData().size(); i++) {
                certListBean1.getData().get(i).setSelected(true);
                for (int n = 0; n < certListBean1.getData().get(i).getGoods().size(); n++) {
                    if (certListBean1.getData().get(i).getGoods().get(n).isSelected()==false) {
                        count++;
                        int num = Integer.valueOf(certListBean1.getData().get(i).getGoods().get(n).getNum());
                        float total = Float.parseFloat(certListBean1.getData().get(i).getGoods().get(n).getPrice().trim()) * num;
                        money += total;
                        certListBean1.getData().get(i).getGoods().get(n).setSelected(true);
                    }
                }
            }
        } else {
            // Clears every selection flag. The count and money reset to zero inside the loop,
            // which gives the same result as resetting once.
            certListBean1.setAllSelect(false);
            isAllSelected=false;
            for (int i = 0; i < certListBean1.getData().size(); i++) {
                certListBean1.getData().get(i).setSelected(false);
                for (int n = 0; n < certListBean1.getData().get(i).getGoods().size(); n++) {
                    certListBean1.getData().get(i).getGoods().get(n).setSelected(false);
                }
                count = 0;
                money = 0.f;
            }
        }
        // The totals are written back to the bean, then update() refreshes the toolbar and
        // CanPayTag before the list redraws.
        certListBean1.setAllMoney(money);
        certListBean1.setAllCount(count);
        update(certListBean1.isAllSelect(), count, money);
        mAdapter.notifyDataSetChanged();

        Log.e("外边啊啊啊",""+cert_all_data.size());
    }

    /**
     * Called by the expandable adapter and by selectAll. The money goes to the shared total label.
     */
    @Override
    public void update(boolean isAllSeleted, int count, float money) {
        submitButtonView.setText("结算(" + count + ")");
        totalTextView1.setText("¥" + money);
        selectAllCheckBoxxxx.setChecked(isAllSeleted);
        isAllSelected=isAllSeleted;
        // Any positive count allows paying. A count of 0 makes payOrder show the nothing-selected
        // toast.
        if(count>0){
            CanPayTag=true;
        }else {
            CanPayTag=false;
        }
    }

    /**
     * Adds price times num for every good of every selected group to all_money without resetting
     * it first. For example, a group with ("12.5", 2) and ("3", 1) adds 28.0. A price that is not
     * a number throws NumberFormatException.
     */
    private void calcAndShow() {
        for (int i = 0; i < cert_data_select.size(); i++) {
            for (int j = 0; j < cert_data_select.get(i).getGoods().size(); j++) {
                String price = cert_data_select.get(i).getGoods().get(j).getPrice();
                int inum = cert_data_select.get(i).getGoods().get(j).getNum();
                all_money += (Double.parseDouble(price) * inum);
            }
        }
        Log.e("", "1all_money" + all_money);
        totalTextView1.setText("￥" + all_money);
        submitButtonView.setText("结算（" + all_money + ")");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_LOGIN:
                // A successful login hides the panel and fetches the cart.
                if (resultCode == RESULT_OK) {
                    updateUnlogin(false);
                    getData(true);
                }
                break;
            // 202 is the request code ToOrderActivity uses; a result only logs.
            case 202:
                Log.e("", "进来");
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Flat list adapter whose row count is the number of groups. Each row shows the good at index
     * position in the first group, so the rows must not outnumber that group's goods.
     */
    public class DataAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public DataAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return cert_all_data.size();
        }
        public Object getItem(int arg0) {
            return 0;
        }

        public long getItemId(int position) {
            return position;
        }
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are bound and wired only when freshly inflated; a recycled view is returned
            // with the content it already had.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.ly_cert_item, null);
                TextView shop_name = convertView.findViewById(R.id.shop_name);
                TextView titleTextView = convertView.findViewById(R.id.titleTextView);
                TextView view = convertView.findViewById(R.id.standardTextView);
                TextView sell_price = convertView.findViewById(R.id.sell_price);
                TextView merm_price = convertView.findViewById(R.id.merm_price);
                ImageView posterImageView = convertView.findViewById(R.id.posterImageView);
                TextView delete_btn = convertView.findViewById(R.id.delete_btn);
                // The update_btn field is overwritten by each newly inflated row.
                update_btn = convertView.findViewById(R.id.update_btn);
                LinearLayout show_number_view = convertView.findViewById(R.id.show_number_view);
                LinearLayout show_price_view = convertView.findViewById(R.id.show_price_view);
                ImageView ascendImageView = convertView.findViewById(R.id.ascendButtonView);
                final ImageView decreaseButtonView = convertView.findViewById(R.id.decreaseButtonView);
                final TextView quantityTextView = convertView.findViewById(R.id.quantityTextView);
                TextView _num = convertView.findViewById(R.id._num);
                up_tv_list.add(update_btn);
                num_tv_list.add(quantityTextView);
                // Every row reads from the first shop group.
                CertListBean.DataBean dataBean = cert_all_data.get(0);
                shop_name.setText(dataBean.getName());
                titleTextView.setText(dataBean.getGoods().get(position).getName());
                sell_price.setText("￥"+dataBean.getGoods().get(position).getPrice());
                merm_price.setText("￥"+dataBean.getGoods().get(position).getPrice());
                _num.setText("x"+dataBean.getGoods().get(position).getNum());
                quantityTextView.setText(""+dataBean.getGoods().get(position).getNum());
                Log.e("","VVVV5");
                // The image URL is the configured picture prefix followed by the good's logo path.
                String url = new AppConfig(CertActivity.this).pic_index_url+dataBean.getGoods().get(position).getLogo();
                imgageLoader.displayImage(url, posterImageView,option);
                //编辑
                update_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button's label is the mode: 编辑 switches the row into quantity
                        // editing, and 完成 switches back. Leaving edit mode clears every selection
                        // and shows a zero total.
                        if (update_btn.getText().toString().equals("编辑")){
                            Log.e("","VVVV1");
                            delete_btn.setVisibility(View.VISIBLE);
                            show_price_view.setVisibility(View.GONE);
                            show_number_view.setVisibility(View.VISIBLE);
                            update_btn.setText("完成");
                            adapter.notifyDataSetChanged();
                        }else if(update_btn.getText().toString().equals("完成")){
                            delete_btn.setVisibility(View.INVISIBLE);
                            show_price_view.setVisibility(View.VISIBLE);
                            show_number_view.setVisibility(View.GONE);
                            update_btn.setText("编辑");
                            adapter.notifyDataSetChanged();
                            String new_num = quantityTextView.getText().toString();
                            selectAllCheckBoxxxx.setChecked(false);
                            All_Select=false;
                            CanPayTag=false;
                            all_money=0;
                            cert_data_select.clear();
                            calcAndShow();
                            Log.e("","VVVV2");
                        }
                    }
                });
                // Both the price view and the quantity view start visible.
                show_price_view.setVisibility(View.VISIBLE);
                show_number_view.setVisibility(View.VISIBLE);
                // Only raises the number shown in the label; no request is sent.
                ascendImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String _num = quantityTextView.getText().toString();
                        int new_num = Integer.parseInt(_num);
                        new_num++;
                        quantityTextView.setText(new_num+"");
                    }
                });
                decreaseButtonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String _num = quantityTextView.getText().toString();
                        int new_num = Integer.parseInt(_num);
                        new_num--;
                        // The label never drops below 1: at 1 the step to 0 is ignored.
                        if (new_num>=1){
                            quantityTextView.setText(new_num+"");
                        }
                    }
                });
                // Only clears the selection and resets the total to zero.
                delete_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectAllCheckBoxxxx.setChecked(false);
                        All_Select=false;
                        CanPayTag=false;
                        all_money=0;
                        cert_data_select.clear();
                        calcAndShow();
                    }
                });
                checkBox_item = convertView.findViewById(R.id.selectedCheckBox);
                // The box is set before its listener is attached, so this first setting does not
                // fire onCheckedChanged.
                if(All_Select){
                    checkBox_item.setChecked(true);
                }else{
                    checkBox_item.setChecked(false);
                }
                checkBox_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking adds this row's group and sums all selected groups again from
                        // zero. When the selection reaches the number of groups, for example 2 of
                        // 2, the select-all box is checked too.
                        if (isChecked){
                            all_money=0;
                            cert_data_select.add(cert_all_data.get(position));
                            Log.e("添加集合长度",""+cert_data_select.size()+"");
                            CanPayTag=true;
                            calcAndShow();
                            if(cert_data_select.size()==cert_all_data.size()){
                                selectAllCheckBoxxxx.setChecked(true);
                                All_Select=true;
                            }
                        }else {
                            all_money=0;
                            for(int i=0;i<cert_data_select.size();i++){
                            }
                            // Removes the first entry equal to this row's group, then sums again
                            // and unchecks select-all if the selection is no longer full.
                            cert_data_select.remove(cert_all_data.get(position));
                            Log.e("去除集合长度",""+cert_data_select.size()+"");
                            calcAndShow();
                            if(cert_data_select.size()<cert_all_data.size()){
                                selectAllCheckBoxxxx.setChecked(false);
                                All_Select=false;
                            }
                        }
                    }
                });
            }
            return convertView;
        }

    }
    /**
     * Shows the loading panel and starts the spinner; it needs whorlView from intitviews.
     */
    protected synchronized void showProgressDlg() {
        lyLoading.setVisibility(View.VISIBLE);
        whorlView.start();
    }

    /**
     * Stops the spinner and hides the panel. Every HTTP callback calls it.
     */
    protected synchronized void closeProgressDlg() {
        whorlView.stop();
        lyLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * Posted once the outgoing bar's animation ends. It makes the new bar visible and slides it up
     * 100 px over 500 ms, and fillAfter keeps it in its final place.
     */
    private final class SwapViews implements Runnable {
        private final View sender;

        public SwapViews(View v) {
            sender = v;
        }

        public void run() {
            sender.setVisibility(View.VISIBLE);
            TranslateAnimation anim = new TranslateAnimation(0, 0, 100, 0);
            anim.setFillAfter(true);
            anim.setDuration(500);
            sender.startAnimation(anim);
        }
    }

    /**
     * CanPayTag comes from update() or the select-all click; without it a toast asks the member to
     * pick goods.
     */
    private void payOrder() {
        if (CanPayTag) {
            ToOrderActivity();
        } else {
            Toast.makeText(app, "您还未选择商品", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Chooses what to pass on. The whole cart goes with "all_quan" set to "1" when everything is
     * selected. Otherwise the adapter's selected groups go under "orderID", or failing that its id
     * list goes under "jihe". The adapter's lists are cleared after the launch call, and the cart
     * closes.
     */
    private void ToOrderActivity(){
        mAdapter.setIsnotiy(true);
        mAdapter.notifyDataSetChanged();
        Log.e("","是否为空"+mAdapter.id_list);
        Intent intent = new Intent(this, SubmitOrderActivity.class);
        if(isAllSelected){
            intent.putExtra("orderID", ( Serializable)cert_all_data);
            intent.putExtra("all_quan", "1");
            Log.e("","购物车全部");
        }else if(mAdapter.cert_select_data.size()>0) {
            intent.putExtra("orderID", ( Serializable) mAdapter.cert_select_data);
            Log.e("","购物车分组");
        }else{
            intent.putExtra("jihe", ( Serializable) mAdapter.id_list);
            Log.e("","购物车单个");
        }
        startActivityForResult(intent, 202);
        mAdapter.id_list.clear();
        mAdapter.cert_select_data.clear();
        finish();
    }

    /**
     * The sender's tag is the line's index in datas, and the quantity label is found through the
     * sender's parent. value is the step, such as +1 or -1, and it is sent to the server as a
     * delta.
     */
    private void adjustQuantity(View sender, int value) {
        int pos = (Integer) sender.getTag();
        TextView textView = ((ViewGroup) sender.getParent()).findViewById(R.id.quantityTextView);
        String quantity = textView.getText().toString();
        int n = Integer.parseInt(quantity) + value;
        textView.setText("" + n);
        mCertCountResult = datas.get(pos).Quantity + value;
        // A result of zero or less sends nothing. For example, Quantity 1 with value -1 gives 0.
        if (mCertCountResult > 0) {
            CertVo item = datas.get(pos);
            // Type 0 lines are capped by Stock: Quantity 2 with Stock 2 and value +1 gives 3, so
            // no request is sent. Other lines are sent by ProductId as GiftID with no stock check.
            if (item.Type == 0) {
                if (mCertCountResult <= item.Stock) {
                    // The label goes back to the stored quantity; the REQUEST_ADD_CERT reply then
                    // rebuilds the list from the server.
                    textView.setText("" + item.Quantity);
                    String url = app.getAppConfig().RestfulServer + "/appshop/appshophandler.ashx?action=addToCart&SkuId=";
                    url += item.SkuId + "&SessionId=" + Preferences.getAccessToken();
                    url += "&Quantity=" + String.valueOf(value);
                    http.get(url, REQUEST_ADD_CERT, -1);
                }
            } else {
                textView.setText("" + item.Quantity);
                String url = app.getAppConfig().RestfulServer + "/appshop/appshophandler.ashx?action=addToCart&GiftID=";
                url += item.ProductId + "&SessionId=" + Preferences.getAccessToken();
                url += "&Quantity=" + String.valueOf(value);
                http.get(url, REQUEST_ADD_CERT, -1);
            }
        }
    }

    /**
     * Collects the selected lines, sending Type 0 lines by SkuId and others by ProductId.
     */
    private void deleteProducts() {
        String ids = "";
        String giftids = "";
        CertVo cert;
        for (int i = 0; i < datas.size(); i++) {
            cert = datas.get(i);
            if (cert.Selected) {
                if (cert.Type == 0) {
                    ids += cert.SkuId + ",";
                } else {
                    giftids += cert.ProductId + ",";
                }
            }
        }
        // Drops the trailing comma, so ids "a," and "b," become "a,b".
        if (ids.length() > 0) {
            ids = ids.substring(0, ids.length() - 1);
        }
        if (giftids.length() > 0) {
            giftids = giftids.substring(0, giftids.length() - 1);
        }
        // Nothing is sent when no line is selected; otherwise both lists go in one request, even
        // if one is empty.
        if (ids.length() > 0 || giftids.length() > 0) {

            String url = app.getAppConfig().RestfulServer + "/appshop/appshophandler.ashx?action=delCartItem&SkuIDs=";
            url += ids + "&GiftIDs=" + giftids + "&SessionId=" + Preferences.getAccessToken();
            http.get(url, REQUEST_REMOVE_DATA, -1);
        }
    }

    /**
     * The bar that is visible decides the mode. Leaving edit mode recalculates totals. The hidden
     * bar slides 100 px down over 500 ms and only becomes invisible when the animation ends; then
     * the other bar slides in.
     */
    private void swapViews() {
        View show, hide;
        if (submitView.getVisibility() == View.VISIBLE) {
            hide = submitView;
            show = deleteView;
            ediTextView.setText("完成");
            isEditing = true;
            adapter.notifyDataSetChanged();
        } else {
            hide = deleteView;
            show = submitView;
            ediTextView.setText("编辑");
            isEditing = false;
            adapter.notifyDataSetChanged();
            calcTotal(true);
        }
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 100);
        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The outgoing bar is hidden only after its slide ends. Posting SwapViews runs the
                // incoming animation on a later pass of the UI loop.
                hide.setVisibility(View.INVISIBLE);
                show.post(new SwapViews(show));
            }
        });
        hide.startAnimation(anim);
    }

    /**
     * 保存购物车记录数并通知
     */
    private void calcTotalCount() {
        // Counts cart lines, not units: two lines of quantity 3 give 2. The count is saved to
        // preferences and posted on the default EventBus.
        int n = datas.size();
        Preferences.setCertCount(n);
        EventBus.getDefault().post(new CertChangeEvent(n));
    }

    /**
     * Set true while the edit bar is shown and false again when leaving edit mode.
     */
    private boolean isEditing = false;

    /**
     * 计算标识集合总价格
     */
    private void calcTotal(boolean checkAll) {
        // Lines with Type 1 are left out of the total, the count and the all-selected check. For
        // example, "9.90" x2 selected and "5" x1 unselected give "￥19.80" and "结算(2)", and the box
        // is unchecked.
        double total = 0;
        int qty = 0;
        boolean b = true;
        CertVo p;
        boolean withStoreItem = false;
        for (int i = 0; i < datas.size(); i++) {
            p = datas.get(i);
            if (p.Type == 1) {
                continue;
            }
            if (!withStoreItem && p.HasStore) withStoreItem = true;
            if (p.Selected) {
                double db = Double.parseDouble(p.Price);
                total += p.Quantity * db;
                qty += p.Quantity;
            } else {
                b = false;
            }
        }
        // While buying is paused, the pause label set by updateSubmitButton is kept.
        if (_isOpenSale) {
            submitButtonView.setText("结算(" + qty + ")");
        }
        totalTextView.setText(String.format("￥%.2f", total));
        // b stays true only when every counted line is selected. An empty list therefore checks
        // the box.
        if (checkAll) {
            selectedAllCheckBox.setChecked(b);
            selectedAll1CheckBox.setChecked(b);
        }
    }

    /**
     * Minimal RecyclerView holder that only wraps an item view.
     */
    class ViewHoulder extends RecyclerView.ViewHolder {
        public ViewHoulder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Expandable adapter over cert_all_data, with shop groups and their goods as children. Group
     * and child views are inflated fresh on each call.
     */
    public class DataAdapter1 extends BaseExpandableListAdapter {

        public int getGroupCount() {
            return cert_all_data.size();
        }

        public int getChildrenCount(int groupPosition) {
            return cert_all_data.get(groupPosition).getGoods().size();
        }

        public Object getGroup(int groupPosition) {
            return null;
        }

        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        public long getGroupId(int groupPosition) {
            return 0;
        }

        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        public boolean hasStableIds() {
            return false;
        }

        /**
         * Each call inflates a new group view and ignores convertView.
         */
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View group = View.inflate(parent.getContext(), R.layout.cert_item_group, null);
            TextView shop_name = group.findViewById(R.id.shop_name);
            shop_name.setText(cert_all_data.get(groupPosition).getName());
            CheckBox boc  = group.findViewById(R.id.boc);
            // The shop checkbox state is set before its listener is attached, so drawing it does
            // not change groupPosition_list.
            if(All_Select){
                boc.setChecked(true);
            }else {
                boc.setChecked(false);
            }
            for (int i=0;i<groupPosition_list.size();i++){
                if (groupPosition_list.get(i)==groupPosition){
                    boc.setChecked(true);
                    Log.e("","几次啊");
                }else {
                    boc.setChecked(false);
                }
            }
            boc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking records this group index; unchecking removes matching entries.
                    // Either way the list redraws so the child boxes follow.
                    if (isChecked){
                        groupPosition_list.add(groupPosition);
                        adapter1.notifyDataSetChanged();
                    }else {
                        for (int i=0;i<groupPosition_list.size();i++){
                            if (groupPosition==groupPosition_list.get(i)){
                                groupPosition_list.remove(i);
                            }
                        }
                        adapter1.notifyDataSetChanged();

                    }
                }
            });
            Log.e("","中文"+groupPosition_list.size());
            if (groupPosition_list.size()==2){
                Log.e("","内容中文"+""+groupPosition_list.get(0)+"   "+groupPosition_list.get(1));
            }
            return group;

        }

        /**
         * Each call inflates a new child view. It shows the good's name, its price in both price
         * labels, its quantity and its logo.
         */
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = View.inflate(parent.getContext(), R.layout.ly_cert_item, null);
            TextView titleTextView = view.findViewById(R.id.titleTextView);
            TextView sell_price = view.findViewById(R.id.sell_price);
            TextView merm_price = view.findViewById(R.id.merm_price);
            ImageView posterImageView = view.findViewById(R.id.posterImageView);
            TextView delete_btn = view.findViewById(R.id.delete_btn);
            TextView quantityTextView = view.findViewById(R.id.quantityTextView);
            checkBox_item = view.findViewById(R.id.selectedCheckBox);
            titleTextView.setText(cert_all_data.get(groupPosition).getGoods().get(childPosition).getName());
            sell_price.setText("￥"+cert_all_data.get(groupPosition).getGoods().get(childPosition).getPrice());
            merm_price.setText("￥"+cert_all_data.get(groupPosition).getGoods().get(childPosition).getPrice());
            quantityTextView.setText(""+cert_all_data.get(groupPosition).getGoods().get(childPosition).getNum());
            String url = new AppConfig(CertActivity.this).pic_index_url+cert_all_data.get(groupPosition).getGoods().get(childPosition).getLogo();
            imgageLoader.displayImage(url, posterImageView,option);
            if(All_Select){
                checkBox_item.setChecked(true);
            }else{
                checkBox_item.setChecked(false);
            }
            for (int i=0;i<groupPosition_list.size();i++){
                if (groupPosition_list.get(i)==groupPosition){
                    checkBox_item.setChecked(true);
                }else {
                    checkBox_item.setChecked(false);
                }
            }
            return view;
        }

        /**
         * Children are not selectable, so taps are left to the views inside each row.
         */
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }


}
