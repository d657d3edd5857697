/*
 * Lets a user review goods and submit them as orders, then opens PayActivity. The goods arrive
 * through the launching Intent in one of three forms: a single product detail, a list of shop
 * groups with cart lines, or a list of cart ids that must first be fetched through Cart/sub_cart.
 * SingGoodsOrder records which form is in use, and both the expandable adapter SubmitOrder1 and
 * the total read it. Submitting is a chain of GET requests on one HttpUtil whose listener
 * dispatches on the request code: add_order returns order ids, add_buy checks them, and on success
 * the ids and all_money go to PayActivity. The delivery address is the stored default unless
 * ChangeAdressActivity returns another one.
 */
package com.jr.jrshop.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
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
import com.jr.jrshop.app.HiApplication;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.AddOrderBean;
import com.jr.jrshop.entities.AddressManagerBean;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.CertListBean;
import com.jr.jrshop.entities.LoginBean;
import com.jr.jrshop.entities.ProDetailBean;
import com.jr.jrshop.entities.ProDetailNewsBean;
import com.jr.jrshop.entities.ReturnResultBean;
import com.jr.jrshop.entities.ShowOrderInfo;
import com.jr.jrshop.ui.activities.user.AddAddressActivity;
import com.jr.jrshop.ui.activities.user.ChangeAdressActivity;
import com.jr.jrshop.ui.comm.BaseActivity;
import com.jr.jrshop.utils.HttpUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SubmitOrderActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView total_tv;
	private SubmitOrder submitOrder;
	public HiApplication app;
	private TextView recipient_tv, freight_tv,phone_tv, address_tv,order_number_tv;
	/**
	 * Request codes passed to httpUtil.get and compared in the listener's OnSuccess to tell which
	 * response arrived, so each must stay distinct.
	 */
	private static final int ADDORDER_CODE = 111;
	private static final int UPORDER_CODE = 333;
	private static final int SHOWDORDER_CODE = 444;
	private static final int CHECK = 555;
	private static final int GETSINGGOOD = 666;
	private ExpandableListView submit_order_lv;
	private SubmitOrder1 submitOrder1;
	/**
	 * Shop groups, each holding a list of goods lines. Set from the Intent extra "orderID" or from
	 * the Cart/sub_cart reply, and read by SubmitOrder1 and sumitOrder.
	 */
	private List<CertListBean.DataBean> good_select_info;
	private List<CertListBean.DataBean> cert_all_data;
	private List<String> submit_data;
	private String orderID, num_selec;
	private HttpUtil httpUtil;
	private String all_quan;
	private String format_id;
	private List<ShowOrderInfo.DataBean.OrdersBean> order_item;
	private ShowOrderInfo.DataBean.OrderBean order_all;
	private String format_sell_selec, format_name_selec;
	private ProDetailBean.DataBean detial_info;
	private double total_money;
	private ImageLoader imgageLoader;
	private ProDetailNewsBean.DataBean good_detial_info;
	DisplayImageOptions option = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_pic)
			.showImageOnLoading(R.drawable.default_pic)
			.showImageOnFail(R.drawable.default_pic).cacheOnDisc(true)
			.build();
	/**
	 * Running total that is shown and passed to PayActivity. It is only added to with +=, starting
	 * from the field default 0.
	 */
	private double all_money;
	/**
	 * JSON of the ids returned by add_order, shaped as {"id":[...]}. It is sent to add_buy and
	 * passed to PayActivity as order_groupId_zu.
	 */
	private String sdata;
	/**
	 * Source mode: 0 none, 1 single product from detial_info, 2 shop groups in good_select_info, 3
	 * cart ids waiting for Cart/sub_cart, which moves it to 2 when the reply arrives.
	 */
	int SingGoodsOrder=0;
	/**
	 * Cart ids from the Intent extra "jihe"; a non-null list means mode 3.
	 */
	private List<String> jihe_id;
	private GoogleApiClient client;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_order);
		ImageView imgBack = findViewById(R.id.imgBack);
		imgBack.setOnClickListener(this);
		TextView submitOrder_tv = findViewById(R.id.sumit_order_tv);
		submitOrder_tv.setOnClickListener(this);
	
		total_tv = findViewById(R.id.total_tv);
		recipient_tv = findViewById(R.id.recipient_tv);
		freight_tv = findViewById(R.id.freight_tv);
		phone_tv = findViewById(R.id.phone_tv);
		address_tv = findViewById(R.id.address_tv);
		order_number_tv = findViewById(R.id.order_number_tv);
		submit_order_lv = findViewById(R.id.submit_order_lv);
		LinearLayout address_lll = findViewById(R.id.address_lll);
		address_lll.setOnClickListener(this);
		submitOrder = new SubmitOrder(this);
		submitOrder1 = new SubmitOrder1();
		imgageLoader = ImageLoader.getInstance();
		app = ((HiApplication) getApplication());
		// Without a default address the activity only shows a toast, opens AddAddressActivity and
		// finishes, so httpUtil and client are not assigned on that path.
		AddressManagerBean.DataBean get_add=Preferences.getDefaultAddress();
		if (get_add!=null){
			recipient_tv.setText("收货人：" + get_add.getName());
			phone_tv.setText("联系方式：" + get_add.getPhone());
			String addres = "收货地址："+get_add.getProvince_name()+" "+get_add.getCity_name()+" "+get_add.getCountry_name()+" "+get_add.getAddress();
			address_tv.setText(addres);
			// One listener serves every request. OnSuccess runs a separate if block per request
			// code, so a reply is handled only by the block matching the code it was sent with.
			httpUtil = new HttpUtil(this, new HttpUtil.HttpEventListener() {
				@Override
				public void OnTimeOut(int RequestCode) {
					Log.e("OnTimeOut", "修改1后订单1");
					closeProgressDlg();
					showToast(R.string.request_time_out);
				}

				@Override
				public void OnError(int RequestCode, int ErrorCode,
									String ErrorMsg) {
					Log.e("OnTimeOut", "修改2后订单2" + ErrorMsg);
					closeProgressDlg();
					showToast(ErrorMsg);

				}

				@Override
				public void OnSuccess(int RequestCode, String content) {
					if (RequestCode == ADDORDER_CODE) {
						Log.e("", "订单提交成功====" + content);
						Gson gson = new Gson();
						AddOrderBean addOrderBean = gson.fromJson(content,
								AddOrderBean.class);

						// On code 200 the returned order ids are kept in submit_data for the CHECK
						// step. Example: data ["12","15"] gives sdata {"id":["12","15"]}, which
						// goes to add_buy as order_id along with the user's uid.
						if (addOrderBean.getCode() == 200) {
							submit_data = addOrderBean.getData();

							List<String> id = new ArrayList<String>();
							HashMap<String, ArrayList<String>> orderInfo_list = new HashMap<String, ArrayList<String>>();
							for (int i = 0; i < submit_data.size(); i++) {
								id.add(submit_data.get(i));

							}
							orderInfo_list.put("id", (ArrayList<String>) id);
							sdata = gson.toJson(orderInfo_list);
							Log.e("", "订单提交成功转json====" + sdata);
							LoginBean. DataBean loginInfo = Preferences
									.getUserInfo();
							
							
		 				

								String chage_url = new AppConfig(SubmitOrderActivity.this).getRestfulServer_new()+
										"order/add_buy?order_id="+sdata+"&uid="+loginInfo.getUid();
								Log.e("", "订单提交成功转url=="+"==" + chage_url);
								httpUtil.get(chage_url, CHECK, 10);

							// The dialog is closed as soon as add_order answers, before add_buy
							// replies.
							closeProgressDlg();
						} else {
							Toast.makeText(SubmitOrderActivity.this, addOrderBean.getMsg(),Toast.LENGTH_SHORT).show();
							closeProgressDlg();
						}

					}
					if (RequestCode == CHECK) {
						Log.e("", "订单验证====" + content);
						Gson gson = new Gson();
						ReturnResultBean returnResultBean = gson.fromJson(content,
								ReturnResultBean.class);
						// On success the add_order ids are joined with underscores, so ["12","15"]
						// becomes "12_15", and handed to paymoney with all_money. A non-200 reply
						// only shows its message.
						if (returnResultBean.getCode() == 200) {
							StringBuffer sb = new StringBuffer();
							for (int j = 0; j < submit_data.size(); j++) {
								if (j <( submit_data.size() - 1)) {
									sb.append(submit_data.get(j) + "_");
								} else {
									sb.append(submit_data.get(j));
								}

							}
							paymoney(all_money,sb.toString());

						} else {
							Toast.makeText(app, returnResultBean.getMsg(),Toast.LENGTH_SHORT).show();

						}

					}
					if (RequestCode == GETSINGGOOD) {
						Log.e("", "获取单个商品过来的信息" + content);
						Gson gson = new Gson();
						CertListBean certListBean = gson.fromJson(
								content, CertListBean.class);
						// Replaces the groups with the server's cart lines and switches to mode 2
						// before the adapter is attached, because SubmitOrder1 takes its counts
						// from good_select_info according to the mode.
						good_select_info = certListBean.getData();
						SingGoodsOrder=2;
					
							submit_order_lv.setAdapter(submitOrder1);
							// Before any group is expanded, the list's count equals the number of
							// groups, so this loop expands each shop group once.
							int groupCount = submit_order_lv.getCount();
							for (int i = 0; i < groupCount; i++) {
								submit_order_lv.expandGroup(i);
							}
							for (int i = 0; i < good_select_info.size(); i++) {
								for (int j = 0; j < good_select_info.get(i)
										.getGoods().size(); j++) {
									String price = good_select_info.get(i)
											.getGoods().get(j).getPrice();
									int num = good_select_info.get(i).getGoods()
											.get(j).getNum();
									// Adds price times quantity of every line to all_money. For
									// example, lines at "9.50" x2 and "3.00" x1 add 22.0.
									all_money += Double.parseDouble(price) * num;
								}

							}
							total_tv.setText("￥" + all_money);
							Log.e("", "1ssssss" + good_detial_info);
							Log.e("", "2ssssss" + num_selec);

					

					}
					if (RequestCode == UPORDER_CODE) {
								Gson gson = new Gson();
								Log.e("", "修改后订单" + content);

								// Fetches the order with id orderID and passes the reply to the
								// SHOWDORDER_CODE block.
								String show_order_url = app.getAppConfig().getOrderData()+"order_show?id="+orderID;
								httpUtil.get(show_order_url, SHOWDORDER_CODE, 10);
							
							

					}
					if (RequestCode == SHOWDORDER_CODE) {
						Log.e("订单信息展示", "" + content);
						Gson gson = new Gson();
						ShowOrderInfo showOrderInfo = gson.fromJson(content,
								ShowOrderInfo.class);
						if (showOrderInfo.getCode() == 200) {
							ShowOrderInfo.DataBean data = showOrderInfo.getData();
							order_all = data.getOrder();
							order_item = data.getOrders();
							order_number_tv.setText("订单号："+order_all.getOrder_code());
							recipient_tv.setText("收货人：" + order_all.getName());
							phone_tv.setText("联系方式：" + order_all.getPhone());
							address_tv.setText("收货地址：" + order_all.getAddress());
							freight_tv.setText("含运费："+order_all.getFreight());

								// The shown total is freight plus goods money, so "8" and "52.5"
								// give 60.5. It is held in a local, so the field all_money used
								// for payment keeps its value.
								double all_money = Double.parseDouble(order_all
										.getFreight()) + Double.parseDouble(order_all
										.getMoney());

						total_tv.setText("￥"+all_money);
							// Switches the list to the single-row SubmitOrder adapter.
							submit_order_lv.setAdapter(submitOrder);

						} else {
							Toast.makeText(app, showOrderInfo.getMsg(),Toast.LENGTH_SHORT).show();

						}

					}
				}

		

			});
			// Client for App Indexing; onStart connects it and onStop disconnects it.
			client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
			// initCalcData runs after httpUtil is built, because mode 3 sends a request at once.
			initCalcData();
	
		}else {
			Toast.makeText(app, "您没有设置地址，请去设置地址!",Toast.LENGTH_SHORT).show();
			Intent intent=new Intent(this,AddAddressActivity.class);
			startActivity(intent);
			finish();
		}
		
	}
	/**
	 * 计算数据
	 */
	private void initCalcData() {
		// The extras are checked in order, so a later one overrides an earlier one: cart ids beat
		// shop groups, and shop groups beat a single product detail.
		Intent intent = getIntent();
		good_detial_info = (ProDetailNewsBean.DataBean) intent.getSerializableExtra("detial_info");
		good_select_info = (List<CertListBean.DataBean>) intent.getSerializableExtra("orderID");
		all_quan = intent.getStringExtra("all_quan");
		jihe_id = (List<String>) intent.getSerializableExtra("jihe");
		if (good_detial_info!=null){
			SingGoodsOrder=1;
		}
		if (good_select_info!=null){
			SingGoodsOrder=2;
		}
		if (jihe_id!=null){
			SingGoodsOrder=3;
			// For mode 3 the list and total are filled later in the GETSINGGOOD block, not by the
			// branches below.
			netGoods();
		}

		if (SingGoodsOrder==1) {

			num_selec = intent.getStringExtra("num_selec");
			// Hides the expand arrow, because the groups are expanded in code.
			submit_order_lv.setGroupIndicator(null);
			submit_order_lv.setAdapter(submitOrder1);
			int groupCount = submit_order_lv.getCount();
			for (int i = 0; i < groupCount; i++) {
				submit_order_lv.expandGroup(i);
			}
			// The total for one product is quantity times price, so num_selec "3" and price
			// "19.90" give 59.7. Both strings must parse as numbers.
			all_money = Integer.parseInt(num_selec) * Double.parseDouble(good_detial_info.getGoods().getPrice());
			total_tv.setText("￥" + all_money);
			Log.e("", "1ssssss" + good_detial_info);
			Log.e("", "2ssssss" + num_selec);
		}else if (SingGoodsOrder==2){
			submit_order_lv.setGroupIndicator(null);
			submit_order_lv.setAdapter(submitOrder1);
			int groupCount = submit_order_lv.getCount();
			for (int i = 0; i < groupCount; i++) {
				submit_order_lv.expandGroup(i);
			}
			// Same sum as in the GETSINGGOOD block, taken over the groups passed in the Intent.
			for (int i=0;i<good_select_info.size();i++){
				for (int j=0;j<good_select_info.get(i).getGoods().size();j++){
					String price=good_select_info.get(i).getGoods().get(j).getPrice();
					int num=good_select_info.get(i).getGoods().get(j).getNum();
					all_money +=Double.parseDouble(price)*num;
				}

			}
			total_tv.setText("￥" + all_money);
			Log.e("", "1ssssss" + good_detial_info);
			Log.e("", "2ssssss" + num_selec);

		}


	}
	public void netGoods(){
		// An empty id list sends no request, which leaves the screen in mode 3 with no lines.
		if (jihe_id!=null&&jihe_id.size()>0){

			HashMap<String, ArrayList<String>> orderInfo_list = new HashMap<String, ArrayList<String>>();
			List<String> id=new ArrayList<String>();
			for (int i=0;i<jihe_id.size();i++){
				id.add(jihe_id.get(i));
				Log.e("", "集合"+jihe_id.get(i));
			}

			// The ids go as the JSON {"id":[...]} in the id query parameter of Cart/sub_cart, for
			// example {"id":["7","9"]}.
			orderInfo_list.put("id", (ArrayList<String>) id);
			Gson gson = new Gson();
			String sdata = gson.toJson(orderInfo_list);
			Log.e("", "解析json集合"+sdata);
			String chage_url = new AppConfig(this).RestfulServer_new+"Cart/sub_cart?id="+sdata;
			Log.e("", "返回"+chage_url);
			httpUtil.get(chage_url, GETSINGGOOD, 10);
		}

	}
	@Override
	protected void initViews() {

	}
	@Override
	protected void initData() {

	}
	/**
	 * Starts PayActivity with the amount, the underscore-joined order ids and the JSON id list
	 * sdata. This activity is not finished, so it stays below PayActivity.
	 */
	private void paymoney(double money,String id){
		Toast.makeText(this,"订单提交成功，自动跳转支付页面",Toast.LENGTH_SHORT).show();
		closeProgressDlg();
		Intent intent=new Intent(this,PayActivity.class);
		intent.putExtra("money",money);
		intent.putExtra("order_groupId",id);
		intent.putExtra("order_groupId_zu",sdata);
		startActivity(intent);


	}

	/**
	 * Describes this screen to App Indexing as a completed view action. onStart and onStop each
	 * build it anew.
	 */
	public Action getIndexApiAction() {
		Thing object = new Thing.Builder()
				.setName("SubmitOrder Page")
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
		// The indexing view starts after the client is asked to connect, and onStop ends it before
		// disconnecting.
		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	@Override
	public void onStop() {

		super.onStop();
		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		client.disconnect();

	}
	/**
	 * 提交订单    可以批量提交
	 */
	public void sumitOrder() {
		// The order is submitted in three calls: add_order (ADDORDER_CODE), then add_buy (CHECK),
		// then the jump to PayActivity. The progress dialog opened here is closed when the
		// ADDORDER_CODE response arrives, or on a timeout or an error, each told by a toast. Cart ids
		// whose groups have not been fetched (mode 3) submit nothing.
		if (SingGoodsOrder==3) return;
		showProgressDlg();

		// Mode 1 sends one row built from the product detail, with the quantity taken from the
		// num_selec Intent extra.
		if (SingGoodsOrder==1){
			HashMap<String, ArrayList<HashMap<String, String>>> orderInfo_list = new HashMap<String, ArrayList<HashMap<String, String>>>();
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> hashmap_item = new HashMap<String, String>();

			hashmap_item.put("goods_id", ""
					+ good_detial_info.getGoods().getId());
			Log.e("", "0000000000000c" + good_detial_info.getGoods().getId());
			hashmap_item.put("goods_name", good_detial_info.getGoods().getName());
			hashmap_item.put("company_name",good_detial_info.getCompany().getName());
			hashmap_item.put("company_id", good_detial_info.getCompany().getId()+"");
			hashmap_item.put("num", num_selec);
			hashmap_item.put("logo", good_detial_info.getGoods().getLogo());
			hashmap_item.put("money", "" + good_detial_info.getGoods().getPrice());
			list.add(hashmap_item);
			String address_id;
			// The server gets {"row":[{goods_id, goods_name, company_name, company_id, num, logo,
			// money}]} as the arr query parameter.
			orderInfo_list.put("row", list);
			Gson gson = new Gson();
			String param = gson.toJson(orderInfo_list);
			address_id = Preferences.getDefaultAddress().getId() + "";
			// An address picked through ChangeAdressActivity replaces the stored default.
			if (IsReturnAddress) {
				address_id = return_address.getId() + "";
			}
			System.out.println("打印aaaa" + param);
			System.out.println("打印" + address_id);
			LoginBean.DataBean info = Preferences
					.getUserInfo();
			String add_order_url = app.getAppConfig().getRestfulServer_new()
					+ "order/add_order?uid="
					+ info.getUid() + "&address_id=" + address_id
					+ "&arr=" + param;
			System.out.println("add_order_url" + add_order_url);
			httpUtil.get(add_order_url, ADDORDER_CODE, 10);
		}else {
			// Reverses good_select_info in place before the rows are built. SubmitOrder1 reads the
			// same list, so rows go out last group first, and every further call flips the order
			// again.
			Collections.reverse(good_select_info);
			HashMap<String, ArrayList<HashMap<String, String>>> orderInfo_list = new HashMap<String, ArrayList<HashMap<String, String>>>();
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < good_select_info.size(); i++) {
				for (int j = 0; j < good_select_info.get(i).getGoods().size(); j++) {
					HashMap<String, String> hashmap_item = new HashMap<String, String>();

					// Cart lines handed over as groups send their goods_id field as the product id.
					// Lines fetched through Cart/sub_cart carry the goods id as their own id.
					if ("1".equals(all_quan) || jihe_id == null) {
						hashmap_item.put("goods_id", ""
								+ good_select_info.get(i).getGoods().get(j)
								.getGoods_id());
					} else {
						hashmap_item.put("goods_id", ""
								+ good_select_info.get(i).getGoods().get(j)
								.getId());
					}
                    Log.e("", "11111111111111c"+  good_select_info.get(i).getGoods().get(j).getId()+"   "+  good_select_info.get(i).getGoods().get(j)
                            .getName());
					hashmap_item.put("goods_name", good_select_info.get(i).getGoods().get(j)
							.getName());
					// The shop name and id come from the group, so every line of one group carries
					// the same company fields.
					hashmap_item.put("company_name", good_select_info.get(i).getName());
					hashmap_item.put("company_id",good_select_info.get(i).getId()+"");
					hashmap_item.put("num", good_select_info.get(i).getGoods().get(j)
							.getNum()
							+ "");
					hashmap_item.put("logo", good_select_info.get(i).getGoods().get(j)
							.getLogo());
					hashmap_item.put("money", good_select_info.get(i).getGoods().get(j)
							.getPrice()+ "");
					list.add(hashmap_item);

				}


			}
			orderInfo_list.put("row", list);
			String address_id;
			Gson gson = new Gson();
			String param = gson.toJson(orderInfo_list);
			System.out.println("2打印aaaa" + param);

			address_id = Preferences.getDefaultAddress().getId() + "";
			if (IsReturnAddress) {
				address_id = return_address.getId() + "";
			}
			System.out.println("2打印" + address_id);
			LoginBean.DataBean info = Preferences.getUserInfo();
			String add_order_url = app.getAppConfig().getRestfulServer_new()
					+ "order/add_order?uid="
					+ info.getUid() + "&address_id=" + address_id
					+ "&arr=" + param;
			System.out.println("add_order_url" + add_order_url);
			httpUtil.get(add_order_url, ADDORDER_CODE, 10);
		}

		
	
	}
	/**
	 * 自定义适配器
	 *
	 */
	public class SubmitOrder extends BaseAdapter {
		private LayoutInflater mInflater;

		public SubmitOrder(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Always exactly one row.
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// The row is filled only when it is first inflated, from good_detial_info and
			// num_selec. A recycled view is returned unchanged.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.ly_sumitorder_item,
						null);
				TextView shop_name = convertView
						.findViewById(R.id.shop_name);
				TextView titleTextView = convertView
						.findViewById(R.id.titleTextView);
				TextView view = convertView
						.findViewById(R.id.standardTextView);
				TextView sell_price = convertView
						.findViewById(R.id.sell_price);
				TextView merm_price = convertView
						.findViewById(R.id.merm_price);
				TextView _num = convertView.findViewById(R.id._num);
				ImageView posterImageView = convertView
						.findViewById(R.id.posterImageView);

				shop_name.setText( "示例小店");
				titleTextView.setText(good_detial_info.getGoods().getName());
				sell_price.setText("￥" +good_detial_info.getGoods().getPrice());
				_num.setText("x" + num_selec);
				String url = new AppConfig(SubmitOrderActivity.this).pic_index_url
						+ good_detial_info.getGoods().getLogo();
				imgageLoader.displayImage(url, posterImageView, option);
			}

			return convertView;
		}



	}
	/**
	 * 自定义适配器
	 *
	 */
	public class SubmitOrder1 extends BaseExpandableListAdapter {


		@Override
		public int getGroupCount() {
			// Mode 1 shows one group with one child for the single product. Other modes show one
			// group per shop and one child per goods line.
			return (SingGoodsOrder==1)?1:good_select_info.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return (SingGoodsOrder==1)?1:good_select_info.get(groupPosition).getGoods().size();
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
		public View getGroupView(int groupPosition, boolean isExpanded,
								 View convertView, ViewGroup parent) {
			// A new view is inflated on every call instead of reusing convertView.
			View view = View.inflate(parent.getContext(),
					R.layout.cert_item_group_submit_order, null);
			TextView shop_name=view.findViewById(R.id.shop_name) ;
			if (SingGoodsOrder==1){
				shop_name.setText(good_detial_info.getCompany().getName());
			}else {
				shop_name.setText(good_select_info.get(groupPosition).getName());
			}

			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
								 boolean isLastChild, View convertView, ViewGroup parent) {
			convertView = View.inflate(parent.getContext(),
					R.layout.ly_cert_item_submit_order, null);
			TextView titleTextView = convertView
					.findViewById(R.id.titleTextView);
			TextView sell_price = convertView
					.findViewById(R.id.sell_price);
			ImageView posterImageView = convertView
					.findViewById(R.id.posterImageView);
			TextView delete_btn = convertView
					.findViewById(R.id.delete_btn);
			TextView quantityTextView = convertView
					.findViewById(R.id.quantityTextView);
			TextView merm_price = convertView
					.findViewById(R.id.merm_price);
			TextView _num = convertView.findViewById(R.id._num);
			DecimalFormat df = new DecimalFormat("0.00");// 保留两位小数

			if (SingGoodsOrder==1){
				titleTextView.setText(good_detial_info.getGoods().getName());
				sell_price.setText("￥" +good_detial_info.getGoods().getPrice());
				quantityTextView.setText("x" + num_selec);
				String url = new AppConfig(SubmitOrderActivity.this).pic_index_url
						+ good_detial_info.getGoods().getLogo();
				imgageLoader.displayImage(url, posterImageView, option);
				Double sell_price_d = Double.parseDouble( good_detial_info.getGoods().getPrice());


				// Points are a tenth of the price, cut to an int: 59.9 gives 5.99 and shows 5.
				double _num_d = sell_price_d * 0.1;
				_num.setText("积分" + (int) _num_d);
				double merm_p_d = Double.parseDouble(good_detial_info
						.getCompany().getProportion());
				// Computed as price × 0.01 × (proportion ÷ 0.2) and shown with two decimals. For
				// example, price 100 and proportion "0.4" give 2 and show 2.00.
				double merm_p = sell_price_d * 0.01 * (merm_p_d / 0.2);
				merm_price.setText("" + df.format(merm_p));
			}else {
				titleTextView.setText(good_select_info.get(groupPosition)
						.getGoods().get(childPosition).getName());
				sell_price.setText("￥"
						+ good_select_info.get(groupPosition).getGoods()
						.get(childPosition).getPrice());
				quantityTextView.setText("x"
						+ good_select_info.get(groupPosition).getGoods()
						.get(childPosition).getNum() + "");
				String url = new AppConfig(SubmitOrderActivity.this).pic_index_url
						+ good_select_info.get(groupPosition).getGoods()
						.get(childPosition).getLogo();
				imgageLoader.displayImage(url, posterImageView, option);
				Double sell_price_d = Double.parseDouble(good_select_info.get(groupPosition).getGoods()
						.get(childPosition).getPrice());


				double _num_d = sell_price_d * 0.1;
				_num.setText("积分" + (int) _num_d);
				// Same formula as in mode 1, but the proportion comes from the shop group instead
				// of the product's company.
				double merm_p_d = Double.parseDouble(good_select_info
						.get(groupPosition).getProportion());
				double merm_p = sell_price_d * 0.01 * (merm_p_d / 0.2);
				merm_price.setText("" + df.format(merm_p));


			}



			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Lines cannot be selected, so taps on a row have no effect.
			return false;
		}

	}
	/**
	 * Set by onActivityResult. Once IsReturnAddress is true, sumitOrder sends this address id
	 * instead of the default.
	 */
	private AddressManagerBean.DataBean return_address;
	boolean IsReturnAddress=false;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only request code 200, the code used to open ChangeAdressActivity, and only with
		// a non-null Intent; the result code is not checked.
		if (200 == requestCode && data != null) {
			IsReturnAddress=true;
			return_address = ((AddressManagerBean.DataBean) data
					.getSerializableExtra("addressID"));
			recipient_tv.setText("收货人：" + return_address.getName());
			phone_tv.setText("联系方式：" + return_address.getPhone());
			String addres = "收货地址："+return_address.getProvince_name()+" "+return_address.getCity_name()+" "+return_address.getCountry_name()+" "+return_address.getAddress();
			address_tv.setText(addres);

		}

	}

	@Override
	public void onClick(View view) {
		// Back closes the screen, the address row opens the address picker for a result, and the
		// submit button calls sumitOrder.
		switch (view.getId()) {
		case R.id.imgBack:
			this.finish();
			break;
		case R.id.address_lll:
				Intent intent = new Intent(SubmitOrderActivity.this,
						ChangeAdressActivity.class);
				startActivityForResult(intent, 200);
			break;
		case R.id.sumit_order_tv:
			sumitOrder();
			break;

		}
	}
}
