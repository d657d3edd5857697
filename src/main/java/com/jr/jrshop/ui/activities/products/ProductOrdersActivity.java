/*
 * Shows the signed-in user's orders as an expandable list, one group per order with its goods as
 * children, filtered by a status tab from "0" to "4". The list is either the user's own orders as
 * buyer (by uid) or the company's orders as seller (by company id). getData builds the list URL
 * from isSellOder, currentStatus and currentPage, and sends it under a request code. That code
 * tells onHttpSuccess whether to replace the shown orders (first page) or append to them (next
 * page); order_div is the list adapter11 draws. Scrolling to the last row while idle loads the
 * next page until an empty page sets isCompleted. Order actions open server pages in
 * WebViewActivity, post cancel or finish requests, or call changeOrderType, whose success reloads
 * page one.
 */
package com.jr.jrshop.ui.activities.products;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.LoginBean;
import com.jr.jrshop.entities.OrderListBean;
import com.jr.jrshop.entities.OrderVo;
import com.jr.jrshop.entities.ReturnResultBean;
import com.jr.jrshop.ui.activities.PayActivity;
import com.jr.jrshop.ui.activities.adapter.OrderItemAdapter;
import com.jr.jrshop.ui.activities.user.AddressDatial;
import com.jr.jrshop.ui.activities.web.WebViewActivity;
import com.jr.jrshop.ui.comm.BaseActivityWithMenuAndNet;
import com.jr.jrshop.utils.AppUtils;
import com.jr.jrshop.utils.ListViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductOrdersActivity extends BaseActivityWithMenuAndNet {
    @Override
    public void onClick(View v) {
        // Tab buttons store the status in currentStatus and reload page one. The all-orders tab
        // keeps "0" as currentStatus but sends an empty type in the URL, the same mapping initData
        // and the scroll listener apply.
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgMore:
                showMenu(v);
                break;

            case R.id.allOrderButton:
                currentStatus = "0";
                getData("",true);
                break;

            case R.id.forPayOrderButton:
                currentStatus = "1";
                getData("1",true);
                break;
            case R.id.forDispatchOrderButton:
                currentStatus = "2";
                getData("2",true);
                break;
            case R.id.forReceiveOrderButton:
                currentStatus = "3";
                getData("3",true);
                break;
            case R.id.forEvaluateOrderButton:
                currentStatus = "4";
                getData("4",true);
                break;

            // These action views carry the order id in their tag, which each handler reads with
            // getTag().toString(), so a view without a tag would throw.
            case R.id.cancelOrderTextView:
                cancelOrder(v);
                break;
            case R.id.applyRefundTextView: //申请退款
                goWebType(v, 0);
                break;
            case R.id.applyReturnTextView: //申请退货
               goWebType(v, 1);
                break;
            case R.id.viewExpressTextView: //查看物流
                goWebType(v, 2);
                break;
            case R.id.confirmReceiveTextView://确认收货
                confirmOrder(v);
                break;
            case R.id.takeDeliveryCodeTextView: //查看提货码
                goWebType(v, 3);
                break;
            case R.id.commentOrderTextView: //评价订单
                goWebType(v, 4);
                break;
        }
    }

    /**
     * Opens one of five server pages for the order in WebViewActivity: type 0 refund, 1 return, 2
     * logistics, 3 pickup code, 4 product review. Each URL is RestfulServer plus the page path,
     * the order id from the view tag and the access token as sessionid. Without a valid token it
     * only shows the login prompt.
     */
    private void goWebType( View v, int type) {
        if(AppUtils.IsValidAccessToken()){
            String orderId =  v.getTag().toString();
            String url = "";
            String title = "";
            Intent intent = new Intent(ProductOrdersActivity.this, WebViewActivity.class);
            switch (type) {
                case 0:
                    title = "申请退款";
                    // For order 123 this gives RestfulServer +
                    // "/AppShop/ApplyRefund.aspx?OrderId=123&sessionid=" followed by the token;
                    // the other cases differ only in the page path.
                    url = app.getAppConfig().RestfulServer + "/AppShop/ApplyRefund.aspx?OrderId=" + orderId + "&sessionid=" + Preferences.getAccessToken();
                    break;
                case 1:
                    title = "申请退货";
                    url = app.getAppConfig().RestfulServer + "/AppShop/ApplyReturn.aspx?OrderId=" + orderId + "&sessionid=" + Preferences.getAccessToken();
                    break;
                case 2:
                    title = "查看物流";
                    url = app.getAppConfig().RestfulServer + "/AppShop/MyLogistics.aspx?OrderId=" + orderId + "&sessionid=" + Preferences.getAccessToken();
                    break;
                case 3:
                    title = "查看提货码";
                    url = app.getAppConfig().RestfulServer + "/AppShop/ViewQRCode.aspx?OrderId=" + orderId + "&sessionid=" + Preferences.getAccessToken();
                    break;
                case 4:
                    title = "评价订单";
                    url = app.getAppConfig().RestfulServer + "/AppShop/MemberSubmitProductReview.aspx?OrderId=" + orderId + "&sessionid=" + Preferences.getAccessToken();
                    break;
            }
            intent.putExtra("webTitle", title);
            intent.putExtra("webUrl", url);
            // The result comes back under REQUTEST_OPEN_WEB, but onActivityResult only passes it
            // to super, so the list is not reloaded after the web page closes.
            startActivityForResult(intent, REQUTEST_OPEN_WEB);
        }else{
            showToast(R.string.toast_login_prompts);
        }
    }

    /**
     * Opens DiscussProductActivity without passing the view's tag or any extra.
     */
    private void discussProduct(View v) {
        Intent intent = new Intent(ProductOrdersActivity.this, DiscussProductActivity.class);
        startActivity(intent);
    }

    /**
     * Asks for confirmation, then posts SessionID and orderId to the CloseOrder action under
     * REQUEST_CANCEL_ORDER. The progress dialog it shows is closed by onHttpSuccess, onHttpTimeout
     * or onHttpFailed. The id is read from the tag inside the click handler, which is why v is
     * final.
     */
    private void cancelOrder(final View v) {
        Dialog cancelDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("确定要取消此订单吗？")
                .setPositiveButton(R.string.button_title_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String orderId = v.getTag().toString();
                        String url = app.getAppConfig().RestfulServer + "/AppShop/AppShopHandler.ashx?action=CloseOrder";
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("SessionID", Preferences.getAccessToken());
                        params.put("orderId", orderId);
                        // The reply passes through onHttpSuccess like the list replies; no case
                        // there reloads the list for this code.
                        http.post(url, REQUEST_CANCEL_ORDER, params);
                        showProgressDlg();
                    }
                })
                .setNegativeButton(R.string.button_title_cancel, null).create();
        // Not cancelable, so the back key does not dismiss it; only the two buttons close it.
        cancelDialog.setCancelable(false);
        cancelDialog.show();
    }

    /**
     * Same flow as cancelOrder, but it posts to the FinishOrder action under
     * REQUEST_CONFIRM_ORDER.
     */
    private void confirmOrder(final View v) {
        Dialog confirmDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("确定已收货吗？")
                .setPositiveButton(R.string.button_title_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String orderId = v.getTag().toString();
                        String url = app.getAppConfig().RestfulServer + "/AppShop/AppShopHandler.ashx?action=FinishOrder";
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("SessionID", Preferences.getAccessToken());
                        params.put("orderId", orderId);
                        http.post(url, REQUEST_CONFIRM_ORDER, params);
                        showProgressDlg();
                    }
                })
                .setNegativeButton(R.string.button_title_cancel, null).create();
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    /**
     * Shows the view's tag as a toast, then opens DiscussProductActivity.
     */
    private void test(View v) {
        showToast(v.getTag().toString());
        Intent intent = new Intent(ProductOrdersActivity.this, DiscussProductActivity.class);
        startActivity(intent);
    }

    /**
     * Intent extra key for the starting status tab; initData reads it as a string "0" to "4".
     */
    public static String INTENT_PARAM_STATUS = "status";

    /**
     * Request codes passed to http and handed back to onHttpSuccess, onHttpTimeout and
     * onHttpFailed to tell the replies apart.
     */
    private static final int REQUEST_GET_ORDER_LIST =1000;
    private static final int REQUEST_GET_ORDER_LIST_MORE =1001;
    private static final int REQUEST_CANCEL_ORDER =1002;
    private static final int REQUEST_CONFIRM_ORDER =1003;
    private static final int REQUTEST_LOGIN_BACK = 2001;
    private static final int REQUTEST_OPEN_WEB = 2002;
    /**
     * First-page list codes, one per status tab: onHttpSuccess replaces order_div with the reply
     * and rebinds the adapter.
     */
    private static final int REQUEST_ALL_ORDER_LIST =100;
    private static final int REQUEST_WAITPAY_ORDER_LIST =101;
    private static final int REQUEST_TO_ORDER_LIST =102;
    private static final int REQUEST_ED_ORDER_LIST =103;
    private static final int REQUEST_COMPLET_ORDER_LIST =104;
    /**
     * Status-change request from changeOrderType; its success reloads page one and leaves
     * isCompleted as it was.
     */
    private static final int CHANGEORDERTYPE = 100006;

    /**
     * Next-page list codes, one per tab: onHttpSuccess appends the reply to order_div instead of
     * replacing it.
     */
    private static final int DIV_REQUEST_ALL_ORDER_LIST =10001;
    private static final int DIV_REQUEST_WAITPAY_ORDER_LIST =10002;
    private static final int DIV_REQUEST_TO_ORDER_LIST =10003;
    private static final int DIV_REQUEST_ED_ORDER_LIST =10004;
    private static final int DIV_REQUEST_COMPLET_ORDER_LIST =10005;

    private List<OrderVo> data;
    private ExpandableListView dataListView;
    private OrderDataAdapter adapter;
    private OrderDataAdapter1 adapter1;
/**
 * The adapter that setAdapter puts on dataListView; it reads order_div.
 */
private OrderDataAdapter1 adapter11;
    /**
     * Orders from the most recent list reply only; order_div holds everything shown.
     */
    private List<OrderListBean.DataBean.OrderBean> order;
    /**
     * Page number for the next list request. A first-page load resets it to 1, and every
     * successful list reply increments it, so once page 1 has loaded it is 2.
     */
    private int currentPage = 1;
    private int iTotalOrders = 0;
    private int iLoadOrders = 0;
    /**
     * isCompleted stops scroll paging once a page comes back empty. isLoading blocks a second
     * next-page request while one is in flight; any reply, timeout or failure clears it.
     */
    private boolean isCompleted = false;
    private boolean isLoading = false;
    private GoogleApiClient client;
    private String order_url;
    /**
     * Every order currently shown, cleared on a first-page reply and appended to on later pages;
     * adapter group positions index into it.
     */
    private List<OrderListBean.DataBean.OrderBean> order_div = new ArrayList<>();
    private TextView change_type;
    /**
     * True lists the company's orders as seller, false the user's own as buyer; getChildView also
     * picks the action labels from it.
     */
    private boolean isSellOder = false;
    /**
     * Whether the last getData call was a first-page load; onHttpSuccess uses it to decide if a
     * reply without data empties the list.
     */
    private boolean isPFrist = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_orders);

        // App Indexing client, connected in onStart and disconnected in onStop.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        // These activity fields serve OrderDataAdapter1, which has no inflater, image loader or
        // options of its own.
        mInflater = LayoutInflater.from(this);

        imageLoader = ImageLoader.getInstance();
        option = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnLoading(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic)
                .cacheOnDisk(true).build();
        change_type = findViewById(R.id.change_type);
        // The toggle shows the role to switch to. Tapping 卖家 (seller) turns on seller mode and
        // relabels it 买家 (buyer), and the reverse. Each switch reloads page one of the current
        // tab, with "0" sent as an empty type; any other text does nothing.
        change_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("卖家".equals(change_type.getText().toString())){
                    change_type.setText("买家");
                    isSellOder = true;
                    if ("0".equals(currentStatus)){
                        getData("",true);

                    }else {
                        getData(currentStatus,true);

                    }
                }else if ("买家".equals(change_type.getText().toString())){
                    change_type.setText("卖家");
                    isSellOder = false;
                    if ("0".equals(currentStatus)){
                        getData("",true);
                    }else {
                        getData(currentStatus,true);
                    }

                }
            }
        });

        // dataListView is assigned only in initViews, which must therefore have run by now. Paging
        // fires only when scrolling stops with the last row visible and no load is running or
        // finished. Example: 10 orders with 2 goods each expand to 30 rows, so stopping on row 29
        // requests page currentPage.
        dataListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (view.getLastVisiblePosition() == view.getCount() - 1 && !isLoading && !isCompleted) {
                            //加载下一页数据
                            Toast.makeText(mContext, "加载下一页", Toast.LENGTH_SHORT).show();
                            if ("0".equals(currentStatus)){
                                getData("",false);

                            }else {
                                getData(currentStatus,false);

                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });



    }

    /**
     * Binds the list and registers the activity as click listener for back and the five status
     * tabs; onCreate relies on dataListView being set here.
     */
    @Override
    protected void initViews() {
        dataListView = findViewById(R.id.dataListView);
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.allOrderButton).setOnClickListener(this);
        findViewById(R.id.forPayOrderButton).setOnClickListener(this);
        findViewById(R.id.forDispatchOrderButton).setOnClickListener(this);
        findViewById(R.id.forReceiveOrderButton).setOnClickListener(this);
        findViewById(R.id.forEvaluateOrderButton).setOnClickListener(this);
    }

    /**
     * Creates the adapters and loads page one for the status passed in the intent, or for "0"
     * (all) when none is given.
     */
    @Override
    protected void initData() {
        data = new ArrayList<OrderVo>();
        adapter = new OrderDataAdapter();
        adapter11 = new OrderDataAdapter1();
        if (getIntent().hasExtra(INTENT_PARAM_STATUS)) currentStatus = getIntent().getStringExtra(INTENT_PARAM_STATUS);
        getData("0".equals(currentStatus) ? "" : currentStatus, true);
    }
    /**
     * Status tab as "0" to "4"; "0" means all and becomes an empty type when requests are built.
     */
    private String currentStatus = "0";
    /**
     * isFrist true resets currentPage to 1, shows the progress dialog and uses a first-page code.
     * False sets isLoading and uses a next-page code with the current page. Buyer mode queries
     * order_list by uid, seller mode cpmpany_order_list by company id. Example: a buyer's first
     * load of status "2" requests .../order/order_list?uid=<uid>&page=1&type=2 under
     * REQUEST_TO_ORDER_LIST.
     */
    private void getData(String status,boolean isFrist) {
        // The uid and company id come from the stored login info.
        LoginBean.DataBean userInfo = Preferences.getUserInfo();
        isPFrist = isFrist;
        if (isFrist){
            currentPage = 1;
            if (!isSellOder){
                order_url = new AppConfig(ProductOrdersActivity.this).getRestfulServer_new()+"order/order_list?uid="+userInfo.getUid()+"&page="+currentPage+"&type="+status;
                Log.e("买家","order_urlorder_url"+order_url);
            }else {
                order_url = new AppConfig(ProductOrdersActivity.this).getRestfulServer_new()+"order/cpmpany_order_list?id="+userInfo.getCompany_id()+"&page="+currentPage+"&type="+status;
                Log.e("卖家","order_urlorder_url"+order_url);
            }
            showProgressDlg();
            if ("".equals(status)){
                http.get(order_url, REQUEST_ALL_ORDER_LIST,10);

            }else if ("1".equals(status)){
                http.get(order_url, REQUEST_WAITPAY_ORDER_LIST,10);

            }else if ("2".equals(status)){
                http.get(order_url, REQUEST_TO_ORDER_LIST,10);

            }else if ("3".equals(status)){
                http.get(order_url, REQUEST_ED_ORDER_LIST,10);

            }
            else if ("4".equals(status)){
                http.get(order_url, REQUEST_COMPLET_ORDER_LIST,10);

            }

        }else{
            // Set before sending so the scroll listener does not request the same page again while
            // this one is pending.
            isLoading = true;
            if (!isSellOder){
                order_url = new AppConfig(ProductOrdersActivity.this).getRestfulServer_new()+"order/order_list?uid="+userInfo.getUid()+"&page="+currentPage+"&type="+status;
                Log.e("买家","order_urlorder_url"+order_url);
            }else {
                order_url = new AppConfig(ProductOrdersActivity.this).getRestfulServer_new()+"order/cpmpany_order_list?id="+userInfo.getCompany_id()+"&page="+currentPage+"&type="+status;
                Log.e("卖家","order_urlorder_url"+order_url);
            }
            if ("".equals(status)){
                http.get(order_url, DIV_REQUEST_ALL_ORDER_LIST,10);

            }else if ("1".equals(status)){
                http.get(order_url, DIV_REQUEST_WAITPAY_ORDER_LIST,10);

            }else if ("2".equals(status)){
                http.get(order_url, DIV_REQUEST_TO_ORDER_LIST,10);

            }else if ("3".equals(status)){
                http.get(order_url, DIV_REQUEST_ED_ORDER_LIST,10);

            }
            else if ("4".equals(status)){
                http.get(order_url, DIV_REQUEST_COMPLET_ORDER_LIST,10);

            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebinds adapter11 so the list redraws from order_div, then expands every group so goods rows
     * show without a tap. Right after setAdapter no group is expanded, so getCount equals the
     * number of orders.
     */
    public void setAdapter(){
        // Removes the default expand arrow from the group rows.
        dataListView.setGroupIndicator(null);
        dataListView.setAdapter(adapter11);
        int groupCount = dataListView.getCount();
        for (int i=0; i<groupCount; i++) {

            dataListView.expandGroup(i);
        }
    }

    /**
     * Every reply is parsed as an OrderListBean, including status changes and cancel or confirm
     * posts, and is acted on only when code is 200. First-page codes replace order_div, next-page
     * codes append to it, and each list reply advances currentPage. Example: page 1 returns 10
     * orders and currentPage becomes 2. A scroll then loads 5 more, so order_div holds 15 and
     * currentPage becomes 3. An empty page 3 sets isCompleted.
     */
    @Override
    protected void onHttpSuccess(int RequestCode, String content) {
        closeProgressDlg();
        // Cleared first so a reply of any kind lets the scroll listener page again.
        isLoading = false;
        Gson gson = new Gson();
        OrderListBean orderListBean = gson.fromJson(content, OrderListBean.class);
        OrderListBean.DataBean data = orderListBean.getData();
        Log.e("","GsonGson"+content);
            if (orderListBean.getCode() == 200) {
                // A page without orders is the end of the list: scrolling asks for no more.
                if (RequestCode != CHANGEORDERTYPE) isCompleted = data == null || data.getOrder().isEmpty();
                if (data != null) {
                    switch (RequestCode) {

                        // The five first-page cases differ only in their status; each resets
                        // order_div to this page and rebinds the adapter.
                        case REQUEST_ALL_ORDER_LIST:
                            // Clearing the previous reply's list does not touch order_div, which
                            // holds its own references to the orders.
                            if (order != null){
                                order.clear();
                            }
                            order_div.clear();
                            order = data.getOrder();
                            order_div.addAll(order);
                            setAdapter();
                            currentPage++;
                            break;
                        case REQUEST_WAITPAY_ORDER_LIST:
                            if (order != null){
                                order.clear();
                            }
                            order_div.clear();
                            order = data.getOrder();
                            order_div.addAll(order);
                            setAdapter();
                            currentPage++;
                            break;
                        case REQUEST_TO_ORDER_LIST:
                            if (order != null){
                                order.clear();
                            }
                            order = data.getOrder();
                            order_div.clear();
                            order_div.addAll(order);
                            setAdapter();

                            currentPage++;
                            break;
                        case REQUEST_ED_ORDER_LIST:
                            if (order != null){
                                order.clear();
                            }
                            order = data.getOrder();
                            order_div.clear();
                            order_div.addAll(order);
                            setAdapter();
                            currentPage++;
                            break;
                        case REQUEST_COMPLET_ORDER_LIST:
                            if (order != null){
                                order.clear();
                            }
                            order = data.getOrder();
                            order_div.clear();
                            order_div.addAll(order);
                            setAdapter();
                            currentPage++;
                            break;
                        // Next-page cases append this page to order_div and expand all groups so
                        // new orders show their goods. They then refresh adapter11 in place rather
                        // than rebinding as the first-page cases do.
                        case DIV_REQUEST_ALL_ORDER_LIST:
                            order = data.getOrder();
                                order_div.addAll(order);
                            Log.e("","全部分页"+order_div.size());
                                dataListView.setGroupIndicator(null);
                                int groupCount = dataListView.getCount();
                            Log.e("","1全部分页"+groupCount);

                                for (int i=0; i<order_div.size(); i++) {
                                    dataListView.expandGroup(i);
                                }
                                adapter11.notifyDataSetChanged();
                                Toast.makeText(ProductOrdersActivity.this, "加载完成", Toast.LENGTH_SHORT).show();
                                currentPage++;
                            break;
                        case DIV_REQUEST_WAITPAY_ORDER_LIST:
                            order = data.getOrder();
                            order_div.addAll(order);
                            for (int i=0; i<order_div.size(); i++) {
                                dataListView.expandGroup(i);
                            }
                            adapter11.notifyDataSetChanged();
                            Toast.makeText(ProductOrdersActivity.this, "加载完成", Toast.LENGTH_SHORT).show();
                            currentPage++;
                            break;
                        case DIV_REQUEST_TO_ORDER_LIST:
                            order = data.getOrder();
                            order_div.addAll(order);
                            for (int i=0; i<order_div.size(); i++) {
                                dataListView.expandGroup(i);
                            }
                            adapter11.notifyDataSetChanged();
                            Toast.makeText(ProductOrdersActivity.this, "加载完成", Toast.LENGTH_SHORT).show();
                            currentPage++;
                            break;
                        case DIV_REQUEST_ED_ORDER_LIST:
                            order = data.getOrder();
                            order_div.addAll(order);
                            for (int i=0; i<order_div.size(); i++) {
                                dataListView.expandGroup(i);
                            }
                            adapter11.notifyDataSetChanged();
                            Toast.makeText(ProductOrdersActivity.this, "加载完成", Toast.LENGTH_SHORT).show();
                            currentPage++;
                            break;
                        case DIV_REQUEST_COMPLET_ORDER_LIST:
                            order = data.getOrder();
                            order_div.addAll(order);
                            for (int i=0; i<order_div.size(); i++) {
                                dataListView.expandGroup(i);
                            }
                            adapter11.notifyDataSetChanged();
                            Toast.makeText(ProductOrdersActivity.this, "加载完成", Toast.LENGTH_SHORT).show();
                            currentPage++;
                            break;
                    }
                } else if (RequestCode != CHANGEORDERTYPE) {
                    Log.e("1","的");
                    // A 200 reply without data clears the last page. The shown list is emptied
                    // only when the request was a first-page load, so a next-page reply without
                    // data keeps what is shown.
                    if (order != null){
                        order.clear();
                    }
                    if (isPFrist) {
                        order_div.clear();
                        setAdapter();
                    }
                }
                // A successful status change reloads page one of the current tab, so the order
                // shows under its new status and its button labels are rebuilt.
                if (RequestCode == CHANGEORDERTYPE ){
                    Log.e("","订单状态修改===="+content);
                    ReturnResultBean bean = gson.fromJson(content,ReturnResultBean.class);
                    getData("0".equals(currentStatus) ? "" : currentStatus, true);
                }
            }else {
                // Non-200 replies only show the server message; the list and paging state stay as
                // they were, apart from isLoading.
                Toast.makeText(mContext, orderListBean.getMsg(), Toast.LENGTH_SHORT).show();
            }

    }

    /**
     * Timeout and failure close the dialog and clear isLoading. Because currentPage advances only
     * on success, the next scroll retries the same page.
     */
    @Override
    protected void onHttpTimeout(int RequestCode) {
        closeProgressDlg();
        isLoading = false;
        showToast(R.string.request_time_out);
    }

    /**
     * Same cleanup as a timeout, showing the error text instead.
     */
    @Override
    protected void onHttpFailed(int RequestCode, int ErrorCode, String ErrorMsg) {
        closeProgressDlg();
        isLoading = false;
        showToast(ErrorMsg);
    }

    /**
     * Flat adapter over order. Each row inflates the order layout and fills a nested ListView with
     * OrderItemAdapter for that order's goods. It then sizes the nested list to its children so
     * every item shows inside the row. order must be non-null before getCount is called.
     */
    class OrderDataAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ImageLoader imageLoader;
        private DisplayImageOptions option;

        public OrderDataAdapter() {
            mInflater = LayoutInflater.from(ProductOrdersActivity.this);
            imageLoader = ImageLoader.getInstance();
            option = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.default_pic)
                    .showImageOnLoading(R.drawable.default_pic)
                    .showImageOnFail(R.drawable.default_pic)
                    .cacheOnDisk(true).build();
        }

        @Override
        public int getCount() {
            return order.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a fresh row is inflated on every call.
            View convertView1 = mInflater.inflate(R.layout.ly_order_list_item1, null);
            ListView item_listview = convertView1.findViewById(R.id.item_listview);
            OrderItemAdapter orderItemAdapter = new OrderItemAdapter(ProductOrdersActivity.this,order.get(position));
            item_listview.setAdapter(orderItemAdapter);
            ListViewUtil listViewUtil = new ListViewUtil();
            listViewUtil.setListViewHeightBasedOnChildren(item_listview);
            TextView order_type =convertView1.findViewById(R.id.order_type);
            order_type.setText(order_type(order.get(position).getType()));
            convertView1.findViewById(R.id.discret_order);
            int s =  order.get(position).getGoods().size();
            String sell_price = order.get(position).getMoney();
            TextView sure_revice = convertView1.findViewById(R.id.sure_revice);
            sure_revice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return convertView1;
        }
    }
    /**
     * Two-level adapter over order_div: groups are orders, children are each order's goods. Views
     * are inflated anew on every call, so no state carries between rows.
     */
    class OrderDataAdapter1 extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return order_div != null?order_div.size():0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each order's goods list must be non-null.
            return order_div.get(groupPosition).getGoods().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            // Header row with the order number and the status text from order_type.
            View convertView1 = mInflater.inflate(R.layout.ly_order_list_item1, null);
            TextView order_code =convertView1.findViewById(R.id.order_code);
            TextView order_type =convertView1.findViewById(R.id.order_type);
            order_code.setText("订单编号："+order_div.get(groupPosition).getOrder_code());
            order_type.setText(order_type(order_div.get(groupPosition).getType()));
            return convertView1;
        }

        /**
         * Builds one goods row. The last child of each order also shows the order footer with the
         * total, the address link and an action button whose label depends on role and status.
         */
        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final View view = View.inflate(parent.getContext(),R.layout.ly_order_list_item_item , null);
            LinearLayout buttom_end = view.findViewById(R.id.buttom_end);
            TextView discret_order = view.findViewById(R.id.discret_order);
            final TextView sure_revice = view.findViewById(R.id.sure_revice);
            TextView merm_price = view.findViewById(R.id.merm_price);
            TextView look_address = view.findViewById(R.id.look_address);
            TextView _num = view.findViewById(R.id._num);
            TextView order_goods_name = view.findViewById(R.id.order_goods_name);
            TextView order_sell_price = view.findViewById(R.id.order_sell_price);
            TextView num_order = view.findViewById(R.id.num_order);
            ImageView order_goods_pic = view.findViewById(R.id.order_goods_pic);
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
           // The money and proportion strings must parse as numbers, or Double.parseDouble throws
           // NumberFormatException.
           Double sell_price_d = Double.parseDouble(order_div.get(groupPosition).getGoods().get(childPosition).getMoney());
           // Points are a tenth of the goods price, truncated by the int cast: 25.50 gives 2.55,
           // shown as 积分2.
           double integral = sell_price_d*0.1;
            _num.setText("积分"+(int)integral);
            double proportion_d = Double.parseDouble(order_div.get(groupPosition).getProportion());
            // The amount is price × 0.01 × (proportion ÷ 0.2), padded by df to two decimals. Price
            // 100 with proportion 0.2 gives 1.00; with proportion 0.1 it gives 0.50.
            double proportion = sell_price_d*0.01*(proportion_d/0.2);
            merm_price.setText(""+df.format(proportion));
            order_goods_name.setText(order_div.get(groupPosition).getGoods().get(childPosition).getGoods_name());
            order_sell_price.setText(order_div.get(groupPosition).getGoods().get(childPosition).getMoney());
            num_order.setText("x"+order_div.get(groupPosition).getGoods().get(childPosition).getNum());
            // Footer text uses the whole order's goods count and total, so it is the same for
            // every child of the group.
            discret_order.setText("共"+order_div.get(groupPosition).getGoods().size()+"件商品  合计："+order_div.get(groupPosition).getMoney()+"  ");
            // The image URL is pic_index_url plus the goods logo path; option shows default_pic
            // while loading, on an empty URL and on failure.
            String url = new AppConfig(parent.getContext()).pic_index_url+order_div.get(groupPosition).getGoods().get(childPosition).getLogo();
            imageLoader.displayImage(url, order_goods_pic, option);

            // The status type must parse as an int. For a seller only type 2 is actionable, as
            // 确认发货. For a buyer, type 1 gives 去支付 and type 3 gives 确认收货. The other known types
            // show a disabled status label, and a type outside 1 to 4 leaves the button as the
            // layout defines it.
            if (isSellOder){
                switch (Integer.parseInt(order_div.get(groupPosition).getType())){
                    case 1:
                        sure_revice.setText("待付款");
                        sure_revice.setEnabled(false);
                        break;
                    case 2:
                        sure_revice.setText("确认发货");
                        sure_revice.setEnabled(true);

                        break;
                    case 3:
                        sure_revice.setText("待收货");
                        sure_revice.setEnabled(false);

                        break;
                    case 4:
                        sure_revice.setText("已收货");
                        sure_revice.setEnabled(false);

                        break;
                }
            }else {
                switch (Integer.parseInt(order_div.get(groupPosition).getType())){
                    case 1:
                        sure_revice.setText("去支付");
                        sure_revice.setEnabled(true);


                        break;
                    case 2:
                        sure_revice.setText("待发货");
                        sure_revice.setEnabled(false);
                        break;
                    case 3:
                        sure_revice.setText("确认收货");
                        sure_revice.setEnabled(true);

                        break;
                    case 4:
                        sure_revice.setText("已收货");
                        sure_revice.setEnabled(false);

                        break;
                }
            }

            // The handler dispatches on the label text set above, so these strings must match
            // those labels exactly. Both confirm actions send type + 1: a seller confirming type 2
            // sets 3, a buyer confirming type 3 sets 4. 去支付 passes the whole order to PayActivity
            // as orderInfo.
            sure_revice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = sure_revice.getText().toString().trim();
                    switch (name){
                        case "待付款":
                            break;
                        case "去支付":
                            Intent intent = new Intent(ProductOrdersActivity.this, PayActivity.class);
                            intent.putExtra("orderInfo",order_div.get(groupPosition));
                            startActivity(intent);
                            break;
                        case "确认发货":
                            changeOrderType(order_div.get(groupPosition).getId(),Integer.parseInt(order_div.get(groupPosition).getType())+1);
                            break;
                        case "待发货":
                            break;
                        case "确认收货":
                            changeOrderType(order_div.get(groupPosition).getId(),Integer.parseInt(order_div.get(groupPosition).getType())+1);
                            break;
                        case "待收货":
                            break;
                        case "已收货":
                            break;

                    }
                }
            });
            // The footer is shown once per order, under its last goods row.
            if (isLastChild) {
                buttom_end.setVisibility(View.VISIBLE);
            } else {
                buttom_end.setVisibility(View.GONE);
            }
            // Opens AddressDatial with the order id under order_address_id.
            look_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ProductOrdersActivity.this, AddressDatial.class);
                    intent.putExtra("order_address_id",order_div.get(groupPosition).getId());
                    startActivity(intent);
                }
            });
            return view;
        }

        /**
         * Children are not selectable as list items; the views inside the row handle taps.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }
    /**
     * Shared with OrderDataAdapter1 and set in onCreate.
     */
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions option;
    /**
     * Connects the indexing client before starting the view action; onStop does the reverse,
     * ending the action before disconnecting.
     */
    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * Describes this screen to App Indexing as a completed VIEW of a Thing named ProductOrders
     * Page.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("ProductOrders Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * Maps "1" to "4" to awaiting buyer payment, awaiting seller shipment, shipped by seller and
     * completed; any other value, null included, gives an empty string.
     */
    public String order_type( String type ){
       return "1".equals(type)?"等待买家付款":("2".equals(type)?"等待卖家发货":("3".equals(type)?"卖家已发货":("4".equals(type))?"订单完成":""));
    }
    /**
     * Asks the server to set the order's type under CHANGEORDERTYPE, without showing a progress
     * dialog; onHttpSuccess reloads page one on success. Example: id 57 and type 3 request
     * .../order/order_type?id=57&type=3.
     */
    public void changeOrderType(int id,int type){
        String url = new AppConfig(this).RestfulServer_new+"order/order_type?id="+id+"&type="+type;
        http.get(url, CHANGEORDERTYPE,10);
    }
}
