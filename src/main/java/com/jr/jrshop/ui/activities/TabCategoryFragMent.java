/*
 * Runs the shop's category tab: it asks the REST server for goods lists through HttpUtil and shows
 * them in a paged grid, with a left list and a second grid of category rows. Requests start in
 * getBrandData, fiveArea, otherArea, getSerach and getCategoryData, and every answer comes back to
 * the one HttpEventListener built in onCreate, which acts on the request code. BRAND_CODE replaces
 * the goods grid, DIVPAGE appends the next page and CATEGORY_CODE fills the category grid.
 * listUrl, currentPage and serach_id are shared state: the list loaded last decides where paging
 * and search go on. onCreate has to run before onCreateView, because the first request in
 * onCreateView uses the client and adapters made there.
 */
package com.jr.jrshop.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jr.jrshop.R;
import com.jr.jrshop.adapter.CatoryLeftAdapter;
import com.jr.jrshop.adapter.CatoryRighttAdapter;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.SerachKeyToMsg;
import com.jr.jrshop.entities.SpeciesBrand;
import com.jr.jrshop.entities.SpeciesCatory;
import com.jr.jrshop.entities.SpeciesNewsBrand;
import com.jr.jrshop.entities.SpeciesNewsBrand.DataBean.GoodsBean;
import com.jr.jrshop.ui.activities.products.SearchHistoryActivity;
import com.jr.jrshop.ui.comm.BaseFragMent;
import com.jr.jrshop.utils.HttpUtil;
import com.jr.jrshop.utils.HttpUtil.HttpEventListener;
import com.jr.jrshop.widgets.ScaleImageView;
import com.jr.jrshop.widgets.WhorlView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NewApi")
public class TabCategoryFragMent extends BaseFragMent implements OnClickListener {
    /**
     * Request codes passed to http.get and handed back to OnSuccess, which uses them to choose how
     * the response is applied.
     */
    private static final int BRAND_CODE = 100;
    private static final int CATEGORY_CODE = 200;
    private static final int DIVPAGE = 404;
    private static final int REQUEST_CODE_PICK_CITY = 233;
    private ListBrandAdapter adapter;
    /**
     * Data of the last BRAND_CODE or DIVPAGE success; the left adapter is built from it only on
     * the first load.
     */
    private SpeciesNewsBrand.DataBean alldata;
    private SpeciesNewsBrand.DataBean alldataA;
    private TextView brand_tab_tv;

    private TextView category_tab_tv;
    /**
     * Rows of ListBrandAdapter; each BRAND_CODE success empties it.
     */
    private List<SpeciesBrand.DataBean> categories;
    private CatoryLeftAdapter catoryLeftAdapter;
    private CatoryRighttAdapter catoryRighttAdapter;
    private int currentPage;
    /**
     * True from onCreateView until the first BRAND_CODE success; only while it is true is the left
     * list's adapter created.
     */
    private boolean firstIn;
    private FrameLayout framtexgt;
    private HttpUtil http;
    private ImageLoader imgageLoader;
    /**
     * Stays null until a CATEGORY_CODE success, which is why ListCatoryAdapter.getCount checks for
     * null.
     */
    private SpeciesCatory.DataBean left_categories;
    private ListView left_lv;
    private LinearLayout left_menu;
    private ListCatoryAdapter listCatoryAdapter;
    /**
     * Size of goods1 before the last page request; after a DIVPAGE answer, the new size is
     * compared with it to tell whether the page added anything.
     */
    private int list_size;
    private GridView lvData;
    private View lyLoading;
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private TextView menu_all;
    private TextView menu_cat;
    private TextView menu_dog;
    private TextView menu_pet;
    /**
     * Set only by getBrandData, to BRAND_CODE for page 1 or DIVPAGE for later pages.
     */
    int requestCode;

    private TextView signButtonView_new;

    public EditText seach_et;
    /**
     * -100 after getBrandData(true), -200 after fiveArea, the area id after otherArea; getSerach
     * builds its URL from this value.
     */
    private int serach_id;
    /** The list loaded last, ending where a page parameter follows, e.g. ".../goods/sorts?times=qq&". */
    private String listUrl;
    public TextView tv_title;
    private TextView to_seach;
    private WhorlView whorlView;

    /**
     * Holds a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    protected static class ViewHolder {
        ScaleImageView avatarImageView;
        TextView descriptionTextView;
        TextView titleTextView;
    }

    /**
     * Shows the categories list as rows with a name and logo; a row click opens
     * ParentProductListActivity with that entry's id as brand_id.
     */
    class ListBrandAdapter extends BaseAdapter {
        private DisplayImageOptions option;

        public ListBrandAdapter() {
            // default_pic is shown while loading, for an empty URI and on failure; images are
            // cached on disc.
            this.option = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.default_pic)
                    .showImageOnLoading(R.drawable.default_pic)
                    .showImageOnFail(R.drawable.default_pic)
                    .cacheOnDisc(true).build();
        }

        public int getCount() {
            return TabCategoryFragMent.this.categories.size();
        }

        /**
         * Returns null, so callers go by position into categories.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * The click listener is set again on each bind, so a recycled row always opens the entry
         * it shows now, not the one it was made for.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = TabCategoryFragMent.this.getActivity().getLayoutInflater().inflate(R.layout.ly_category_list_item, null);
                holder.titleTextView = convertView.findViewById(R.id.tvTitle);
                holder.descriptionTextView = convertView.findViewById(R.id.tvDesc);
                holder.avatarImageView = convertView.findViewById(R.id.imgPoster);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SpeciesBrand.DataBean cate = TabCategoryFragMent.this.categories.get(position);
            // A null entry skips binding, so the row keeps whatever the recycled view last showed.
            if (cate != null) {
                holder.titleTextView.setText(cate.getName());
                TabCategoryFragMent.this.imgageLoader.displayImage(cate.getLogo(), holder.avatarImageView, this.option);
            }
            convertView.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(TabCategoryFragMent.this.getActivity(), ParentProductListActivity.class);
                    intent.putExtra("brand_id", TabCategoryFragMent.this.categories.get(position).getId());
                    TabCategoryFragMent.this.startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Rows for lvData_catory: one "view all" row while CatoryItemALL is set, otherwise one per
     * entry of left_categories.getCort(). A click opens ParentProductListActivity with an empty
     * brand_id for the all row, or with the entry's id.
     */
    class ListCatoryAdapter extends BaseAdapter {
        ListCatoryAdapter() {
        }

        /**
         * A single row is shown for the all item. Otherwise the row count follows left_categories,
         * and is 0 until a CATEGORY_CODE response has set it.
         */
        public int getCount() {

            if (CatoryItemALL) { //是否点的是查看全部
                return 1;
            } else {
                return TabCategoryFragMent.this.left_categories == null ? 0 : TabCategoryFragMent.this.left_categories.getCort().size();
            }
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused here.
            View view = TabCategoryFragMent.this.getActivity().getLayoutInflater().inflate(R.layout.ly_category_list_item_left, null);
            TextView sub_title = view.findViewById(R.id.sub_title);
            if (!CatoryItemALL) {
                String name = TabCategoryFragMent.this.left_categories.getCort().get(position).getName();
                sub_title.setText(name);
            } else {
                sub_title.setText("查看全部");
            }
            sub_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TabCategoryFragMent.this.getActivity(), ParentProductListActivity.class);
                    // The flag is read when the row is clicked, not when it was bound.
                    if (CatoryItemALL) {
                        intent.putExtra("brand_id", "");
                    } else {
                        intent.putExtra("brand_id", TabCategoryFragMent.this.left_categories.getCort().get(position).getId());
                    }
                    TabCategoryFragMent.this.startActivity(intent);
                }
            });
            return view;
        }
    }

    /**
     * Shows the loading overlay and starts its whorl animation; closeProgressDlg undoes both. Both
     * need lyLoading and whorlView from onCreateView.
     */
    @Override
    protected synchronized void showProgressDlg() {
        this.lyLoading.setVisibility(View.VISIBLE);
        this.whorlView.start();
    }

    @Override
    protected synchronized void closeProgressDlg() {
        this.whorlView.stop();
        this.lyLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the image loader, lists, adapters and the HTTP client before the view exists, so
     * onCreateView can send its first request at once.
     */
    public void onCreate(Bundle savedInstanceState) {
        this.imgageLoader = ImageLoader.getInstance();
        this.categories = new ArrayList();
        this.adapter = new ListBrandAdapter();
        this.listCatoryAdapter = new ListCatoryAdapter();
        // Handles the callbacks for every request this fragment sends; OnSuccess chooses what to
        // do by RequestCode.
        this.http = new HttpUtil(getActivity(), new HttpEventListener() {
            public void OnTimeOut(int RequestCode) {
                TabCategoryFragMent.this.closeProgressDlg();
                Toast.makeText(TabCategoryFragMent.this.getActivity(), R.string.request_time_out, Toast.LENGTH_LONG).show();
            }

            public void OnSuccess(int RequestCode, String content) {
                Log.e("", "contentcontent" + content);
                Gson gson = new Gson();

                // BRAND_CODE: a fresh list that replaces what the right grid shows.
                if (RequestCode == BRAND_CODE) {
                    SpeciesNewsBrand speciesBrand = gson.fromJson(content, SpeciesNewsBrand.class);
                    if (speciesBrand.getCode() == 200) {
                        TabCategoryFragMent.this.alldata = speciesBrand.getData();
                        if (firstIn) {
                            // Built only on the first load, so later brand, area or search answers
                            // leave the left list as it was.
                            catoryLeftAdapter = new CatoryLeftAdapter(TabCategoryFragMent.this, alldata);
                            left_lv.setAdapter(catoryLeftAdapter);
                        }
                        List<GoodsBean> goods = TabCategoryFragMent.this.alldata.getGoods();


                        // goods1 is emptied and refilled, and a new CatoryRighttAdapter is
                        // attached over it, so the grid shows only this response's goods.
                        goods1.clear();

                        Log.e("", "几次" + page_index);
                        goods1.addAll(goods);
                        catoryRighttAdapter = new CatoryRighttAdapter(TabCategoryFragMent.this, goods1);

                        right_gv.setAdapter(catoryRighttAdapter);

                        // Baseline for the next DIVPAGE check, e.g. 10 goods here makes a later
                        // page that brings the total to 20 count as added.
                        list_size = goods1.size();
                        // currentPage holds the next page to ask for. A brand response is the first
                        // page of its list, so the next scroll to the bottom sends page=2 of it.
                        currentPage = 2;
                        firstIn = false;//第一次进入对左listview的加载
                        TabCategoryFragMent.this.categories.clear();
                        TabCategoryFragMent.this.closeProgressDlg();
                        TabCategoryFragMent.this.lvData.setAdapter(TabCategoryFragMent.this.adapter);

                        TabCategoryFragMent.this.adapter.notifyDataSetChanged();
                    } else {
                        TabCategoryFragMent.this.closeProgressDlg();
                        Toast.makeText(TabCategoryFragMent.this.mContext, speciesBrand.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                // DIVPAGE: appends to goods1 and refreshes the existing catoryRighttAdapter, which
                // a BRAND_CODE success must have created first. Nothing happens on a non-200 code,
                // and this path never touches the overlay.
                if (RequestCode == DIVPAGE) {
                    SpeciesNewsBrand speciesBrand = gson.fromJson(content, SpeciesNewsBrand.class);
                    if (speciesBrand.getCode() == 200) {
                        TabCategoryFragMent.this.alldata = speciesBrand.getData();
                        List<GoodsBean> goods = TabCategoryFragMent.this.alldata.getGoods();
                        Log.e("", "几次" + page_index);
                        goods1.addAll(goods);
                        catoryRighttAdapter.notifyDataSetChanged();
                        // Advanced only on success, so a failed page is asked for again with the
                        // same number on the next scroll. It also advances when the page was
                        // empty.
                        currentPage++;
                        // E.g. list_size 10 and 10 new goods: 20 > 10 shows 加载完成, then list_size
                        // becomes 20; a page with 0 goods leaves 20 >= 20 and shows 没有更多数据.
                        if (list_size < goods1.size()) {

                            Toast.makeText(mContext, "加载完成", Toast.LENGTH_SHORT).show();
                        } else if (list_size >= goods1.size()) {
                            Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
                        }

                        list_size = goods1.size();
                    }
                }
                // CATEGORY_CODE: stores the category data and attaches listCatoryAdapter.
                // getCategoryData cleared CatoryItemALL before sending, so getCount now uses the
                // cort size.
                if (RequestCode == CATEGORY_CODE) {
                    SpeciesCatory speciesCatory = gson.fromJson(content, SpeciesCatory.class);
                    if (speciesCatory.getCode() == 200) {
                        TabCategoryFragMent.this.left_categories = speciesCatory.getData();
                        Log.e("", "contentcontent" + left_categories.getCort().size());
                        TabCategoryFragMent.this.closeProgressDlg();
                        TabCategoryFragMent.this.lvData_catory.setAdapter(TabCategoryFragMent.this.listCatoryAdapter);
                        listCatoryAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(TabCategoryFragMent.this.mContext, speciesCatory.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }
            }
            // Any failure hides the overlay and shows the error text as a long toast.
            public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {
                TabCategoryFragMent.this.closeProgressDlg();
                Toast.makeText(TabCategoryFragMent.this.getActivity(), ErrorMsg, Toast.LENGTH_LONG).show();
            }
        });
        // The parent's onCreate runs only after the fields above are in place.
        super.onCreate(savedInstanceState);
    }

    public void setRightAdapter() {


    }

    /**
     * With page1 true, all goods are listed from page 1 and BRAND_CODE replaces the grid. With
     * page1 false, it asks for currentPage of the list loaded last and DIVPAGE appends to the grid.
     */
    public void getBrandData(boolean page1) {
        String url;
        if (page1) {
            serach_id = -100;
            listUrl = new AppConfig(getActivity()).getRestfulServer_new() + "goods/sorts?";
            currentPage = 1;
            requestCode = BRAND_CODE;
        } else {
            requestCode = DIVPAGE;
        }


        // E.g. after fiveArea, listUrl is "<server>goods/sorts?times=qq&" and the brand answer set
        // currentPage to 2, giving "<server>goods/sorts?times=qq&page=2". With page1 true it is
        // "<server>goods/sorts?page=1".
        url = listUrl + "page=" + currentPage;

        this.http.get(url, requestCode, 10);
    }

    /**
     * Loads the "times=qq" list as a fresh BRAND_CODE list. listUrl ends in "&" so paging can
     * append page=N, and the response sets currentPage to 2.
     */
    public void fiveArea() {
        String url;
        serach_id = -200;
        url = new AppConfig(getActivity()).getRestfulServer_new() + "goods/sorts?times=qq";
        listUrl = url + "&";
        http.get(url, BRAND_CODE, 10);
    }

    /**
     * Loads one area's list, e.g. id 7 sends "<server>goods/sorts?id=7" and keeps
     * "<server>goods/sorts?id=7&" for paging, so the next page is "...id=7&page=2".
     */
    public void otherArea(int id) {
        String url;
        serach_id = id;
        url = new AppConfig(getActivity()).getRestfulServer_new() + "goods/sorts?id=" + id;
        Log.e("", "水机专区" + url);
        listUrl = url + "&";
        http.get(url, BRAND_CODE, 10);
    }

    /**
     * A search covers whichever list was loaded last, as recorded in serach_id. Results come back
     * as BRAND_CODE, so they replace the grid, and paging then goes on in them.
     */
    public void getSerach(String keyword) {
        String url;
        // E.g. serach_id 5 and keyword "abc" give "<server>goods/sorts?keyword=abc&id=5". An empty
        // keyword still sends "keyword=" with the list's filter.
        if (serach_id == -100) {
            //全部的
            url = new AppConfig(getActivity()).getRestfulServer_new() + "goods/sorts?keyword=" + keyword;
        } else if (serach_id == -200) {
            //5世界的
            url = new AppConfig(getActivity()).getRestfulServer_new() + "goods/sorts?keyword=" + keyword + "&times=qq";
        } else {
            //其他专区的
            url = new AppConfig(getActivity()).getRestfulServer_new() + "goods/sorts?keyword=" + keyword + "&id=" + serach_id;
        }
        // Paging after a search goes on in the search results, not in the list searched.
        listUrl = url + "&";

        http.get(url, BRAND_CODE, 10);
    }

    /**
     * Binds the views, wires the menu, toolbar and search listeners, shows the overlay and starts
     * the full-list load, then hooks bottom-of-grid paging to right_gv.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_category, container, false);

        to_seach = v.findViewById(R.id.to_seach);//搜索事件
        left_menu = v.findViewById(R.id.left_menu);
        menu_all = v.findViewById(R.id.menu_all);
        menu_dog = v.findViewById(R.id.menu_dog);
        menu_cat = v.findViewById(R.id.menu_cat);
        menu_pet = v.findViewById(R.id.menu_pet);
        tv_title = v.findViewById(R.id.tv_title);


        to_seach.setOnClickListener(this);
        seach_et = v.findViewById(R.id.seach_et);
        menu_all.setOnClickListener(this);
        menu_dog.setOnClickListener(this);
        menu_cat.setOnClickListener(this);
        menu_pet.setOnClickListener(this);
        // Keys must match the strings passed to changeMenuUi; a key with no entry highlights
        // nothing.
        tv_map.put("menu_all", menu_all);
        tv_map.put("menu_dog", menu_dog);
        tv_map.put("menu_cat", menu_cat);
        tv_map.put("menu_pet", menu_pet);

        // Starts with "all" highlighted and the left menu hidden until the category tab is chosen.
        changeMenuUi("menu_all");
        left_menu.setVisibility(View.GONE);
        this.signButtonView_new = v.findViewById(R.id.signButtonView_new);
        ImageView scanButtonView1 = v.findViewById(R.id.scanButtonView1);
        this.signButtonView_new.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
            }
        });
        scanButtonView1.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                share();
            }
        });
        v.findViewById(R.id.searchButtonViewq).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchHistoryActivity.class);
                startActivity(intent);

            }
        });
        ((TextView) v.findViewById(R.id.titleTextView)).setText(getString(R.string.title_activity_sub_categories));
        v.findViewById(R.id.rightToolbarButton).setVisibility(View.INVISIBLE);
        this.framtexgt = v.findViewById(R.id.framtexgt);
        this.lyLoading = v.findViewById(R.id.lyLoading);
        // whorlView is found only inside lyLoading; showProgressDlg and closeProgressDlg use both.
        if (this.lyLoading != null) {
            this.whorlView = this.lyLoading.findViewById(R.id.whorl2);
        }
        this.lvData = v.findViewById(R.id.lvData);
        lvData_catory = v.findViewById(R.id.lvData_catory);
        // The category grid starts hidden and lvData shows; the tab cases in onClick swap the two.
        lvData_catory.setVisibility(View.INVISIBLE);
        this.lvData.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id >= 0) {
                    SpeciesBrand.DataBean cate = TabCategoryFragMent.this.categories.get((int) id);
                }
            }
        });
        this.lvData.setOnScrollListener(new OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // The overlay shown here is closed by the BRAND_CODE answer (either code), by OnError or
        // by OnTimeOut.
        showProgressDlg();
        firstIn = true;
        getBrandData(true);

        left_lv = v.findViewById(R.id.left_lv);
        right_gv = v.findViewById(R.id.right_gv);
        right_gv.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Paging fires when scrolling stops with the last item visible, e.g. 20 items
                    // and position 19 on screen; each such stop sends another page request.
                    case SCROLL_STATE_IDLE:
                        //获取当前GridView最后一个Item是否显示
                        int position = view.getLastVisiblePosition();

                        if (position == view.getCount() - 1) {
                            {
                                Toast.makeText(mContext, "加载下一页", Toast.LENGTH_SHORT).show();
                                TabCategoryFragMent.this.getBrandData(false);
                            }
                        }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Registered once the views exist: a sticky search key is delivered at once.
        EventBus.getDefault().register(this);

        return v;
    }

    /**
     * Opens SearchProductActivity with the text of the etSearch field in this fragment's view.
     */
    private void goSearch() {
        Intent intent = new Intent(getActivity(), SearchProductActivity.class);
        String keyword = ((EditText) getView().findViewById(R.id.etSearch)).getText().toString();
        intent.putExtra("search_keyword", keyword);
        this.startActivity(intent);
    }

    /**
     * Clears the "all" flag before sending, so the rows follow left_categories when CATEGORY_CODE
     * answers; cort_id is 1, 2 or 3 from the dog, cat and pet menus.
     */
    private void getCategoryData(int cort_id) {
        CatoryItemALL = false;
        String url = new AppConfig(getActivity()).getSpeciesData() + "index?cort_id=" + cort_id;
        http.get(url, CATEGORY_CODE, 10);
    }


    /**
     * Routes the menu, tab and search-button clicks, all of which have this fragment as listener.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_all:
                changeMenuUi("menu_all");
                // No request here: setting the flag and refreshing is enough to show the single
                // "view all" row.
                CatoryItemALL = true;
                lvData_catory.setAdapter(listCatoryAdapter);
                listCatoryAdapter.notifyDataSetChanged();
                break;
            case R.id.menu_dog:
                changeMenuUi("menu_dog");
                getCategoryData(1);
                break;
            case R.id.menu_cat:
                changeMenuUi("menu_cat");
                getCategoryData(2);
                break;
            case R.id.menu_pet:
                getCategoryData(3);
                changeMenuUi("menu_pet");
                break;

            // Swaps the header in framtexgt for the select_catory layout, shows the left menu,
            // resets to "all" through menu_all, and shows the category grid in place of lvData.
            // The tab views of both inflated layouts get this fragment as listener, so a tab click
            // in the new header comes back into this switch.
            case R.id.category_tab_tv:
                View view_select_brand = View.inflate(getActivity(), R.layout.select_brand, null);
                View select_catory = View.inflate(getActivity(), R.layout.select_catory, null);
                this.brand_tab_tv = view_select_brand.findViewById(R.id.category_tab_tv);
                this.category_tab_tv = select_catory.findViewById(R.id.brand_tab_tv);
                this.brand_tab_tv.setOnClickListener(this);
                this.category_tab_tv.setOnClickListener(this);
                this.framtexgt.removeAllViews();
                this.framtexgt.addView(select_catory);
                left_menu.setVisibility(View.VISIBLE);
                menu_all.callOnClick();
                lvData.setVisibility(View.INVISIBLE);
                lvData_catory.setVisibility(View.VISIBLE);
                break;
            // The reverse swap: shows the select_brand header, hides the left menu and brings
            // lvData back.
            case R.id.brand_tab_tv:
                View view_select_brand1 = View.inflate(getActivity(), R.layout.select_brand, null);
                View select_catory1 = View.inflate(getActivity(), R.layout.select_catory, null);
                this.brand_tab_tv = view_select_brand1.findViewById(R.id.category_tab_tv);
                this.category_tab_tv = select_catory1.findViewById(R.id.brand_tab_tv);
                this.brand_tab_tv.setOnClickListener(this);
                this.category_tab_tv.setOnClickListener(this);
                this.framtexgt.removeAllViews();
                this.framtexgt.addView(view_select_brand1);
                left_menu.setVisibility(View.GONE);
                lvData.setVisibility(View.VISIBLE);
                lvData_catory.setVisibility(View.INVISIBLE);
                break;
            case R.id.to_seach:
                // The trimmed text is searched within the list loaded last, as getSerach explains.
                String keyword = seach_et.getText().toString().trim();
                getSerach(keyword);
                break;
        }
    }

    /**
     * Maps each menu key to its TextView; filled in onCreateView and walked by changeMenuUi.
     */
    public Map<String, TextView> tv_map = new HashMap();
    /**
     * True after menu_all, false after getCategoryData; ListCatoryAdapter reads it for its count,
     * its text and its click target.
     */
    boolean CatoryItemALL = false;
    private int page_index = 1;
    /**
     * Goods behind the right grid: replaced on BRAND_CODE, appended to on DIVPAGE.
     */
    List<SpeciesNewsBrand.DataBean.GoodsBean> goods1 = new ArrayList<>();
    private OnClickListener cateClickListener = new OnClickListener() {
        public void onClick(View v) {
            ((Integer) v.getTag()).intValue();
        }
    };
    private GridView lvData_catory;
    private GridView right_gv;

    /**
     * The matching key gets ledt_catory_select with white text; every other entry gets ledt_catory
     * with #00B8EE text, so exactly one item is highlighted when the key exists.
     */
    public void changeMenuUi(String tv) {
        Iterator<String> it = tv_map.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            TextView textView = tv_map.get(key);
            if (tv.equals(key)) {
                textView.setBackgroundResource(R.drawable.ledt_catory_select);
                textView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                textView.setBackgroundResource(R.drawable.ledt_catory);
                textView.setTextColor(Color.parseColor("#00B8EE"));
            }
        }
    }

    /**
     * Gives the same title, content and target URL to the WeChat, Moments, QQ, QZone and Sina
     * share media, then opens the share panel.
     */
    private void share() {
        String shareTitle = "分享测试标题";
        String shareContent = "分享测试内容";
        String shareUrl = "分享测试地址";

        // 是否附带分享图片
        boolean hasImage = false;
        UMImage shareImage = null;

        /*************************微信**************************/
        shareContent = shareContent + shareUrl;
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(shareTitle);
        weixinContent.setShareContent(shareContent);
        if (hasImage)
            weixinContent.setShareImage(shareImage);

        weixinContent.setTargetUrl(shareUrl);
        mController.setShareMedia(weixinContent);

        /*************************朋友圈**************************/
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(shareTitle);
        circleMedia.setShareContent(shareContent);
        if (hasImage)
            circleMedia.setShareImage(shareImage);
        circleMedia.setTargetUrl(shareUrl);
        mController.setShareMedia(circleMedia);

        /****************************QQ********************************/
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(shareContent);
        qqShareContent.setTitle(shareTitle);
        if (hasImage)
            qqShareContent.setShareImage(shareImage);

        qqShareContent.setTargetUrl(shareUrl);
        mController.setShareMedia(qqShareContent);

        /*****************************QQ空间*******************************/
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(shareContent);
        qzone.setTitle(shareTitle);
        if (hasImage)
            qzone.setShareImage(shareImage);
        qzone.setTargetUrl(shareUrl);
        mController.setShareMedia(qzone);

        // 添加新浪微博分享数据
        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setShareContent(shareContent + shareUrl);
        sinaShareContent.setTitle(shareTitle);
        if (hasImage)
            sinaShareContent.setShareImage(shareImage);
        sinaShareContent.setTargetUrl(shareUrl);
        mController.setShareMedia(sinaShareContent);

        // 打开分享列表
        mController.openShare(getActivity(), false);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Each start with a stored key runs the search again and puts the key back in the field; "-1"
     * means no key has arrived.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.e("", "12得得" + searchKey);
        if (!"-1".equals(searchKey) && null != searchKey) {
            getSerach(searchKey);
            seach_et.setText(searchKey);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in onCreateView; the left list's adapter, made for this view,
        // stops listening too.
        EventBus.getDefault().unregister(this);
        if (catoryLeftAdapter != null) EventBus.getDefault().unregister(catoryLeftAdapter);
        super.onDestroyView();
    }

    String searchKey = "-1";

    /**
     * Because the subscription is sticky, the last posted SerachKeyToMsg is also delivered when
     * the fragment registers, so a key posted before this fragment existed still triggers a
     * search.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final SerachKeyToMsg serachKeyMsg) {

        String key = serachKeyMsg.getKey();
        // searchKey is stored even when the key is null, and a null searchKey makes onStart skip
        // the search.
        searchKey = key;
        // A null key is stored but starts no search; otherwise the search runs and the field shows
        // the key.
        if (key != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getSerach(key);
                    seach_et.setText(key);
                }
            });
        }
    }

}
