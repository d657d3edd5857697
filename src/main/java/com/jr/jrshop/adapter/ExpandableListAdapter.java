/*
 * Binds a CertListBean cart to an expandable list, with shops as groups and their lines as
 * children, and keeps all selection state inside the bean's own objects. Checkbox and quantity
 * clicks change GoodsBean flags or num and then call changed(). changed() recomputes every shop
 * flag, the all-selected flag, the count and the money, pushes them to the UpdateView, and
 * redraws. Quantity changes and deletion go out through the CertActivity's numGoods and deleGoods.
 * setIsnotiy reads the shop flags that changed() last wrote, so its result matches the screen only
 * after a changed() pass.
 */
package com.jr.jrshop.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jr.jrshop.R;
import com.jr.jrshop.entities.AppConfig;
import com.jr.jrshop.entities.CertListBean;
import com.jr.jrshop.ui.activities.CertActivity;
import com.jr.jrshop.widgets.UpdateView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart: one group a shop, one child a line. A shop or a line can be selected; every change
 * tells the UpdateView the selected lines' count and money. Quantity and delete go to the server
 * through the cart screen.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * The cart screen supplies the Context for image URLs and receives the quantity and delete
     * calls. Deleting does not remove the line from bean here.
     */
    private final CertActivity context;
    /**
     * Held by reference: selection flags, num and totals are written into these objects, so the
     * screen reads the same state the adapter shows.
     */
    private final CertListBean bean;
    /**
     * May stay null; changed() then only updates bean and redraws.
     */
    private UpdateView updateView;
    /** Ids of the selected lines, sent when the selection is not made of whole shops. */
    public List<String> id_list = new ArrayList<>();
    /** The shops whose every line is selected, sent when the selection is made of whole shops. */
    public List<CertListBean.DataBean> cert_select_data = new ArrayList<>();
    /**
     * Shared loader; option shows default_pic while loading, for an empty URI and on failure, and
     * caches images on disk.
     */
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    private final DisplayImageOptions option = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_pic)
            .showImageOnLoading(R.drawable.default_pic)
            .showImageOnFail(R.drawable.default_pic)
            .cacheOnDisk(true)
            .build();

    public ExpandableListAdapter(CertActivity context, CertListBean bean) {
        this.context = context;
        this.bean = bean;
    }

    public void setChangedListener(UpdateView updateView) {
        this.updateView = updateView;
    }

    /**
     * true hands the selection on: whole shops into cert_select_data, else the lines into id_list.
     */
    public void setIsnotiy(boolean isnotify) {
        // Both lists are cleared first, so false leaves them empty and true never keeps an earlier
        // result.
        id_list.clear();
        cert_select_data.clear();
        if (!isnotify) return;
        boolean wholeShops = true;
        for (CertListBean.DataBean shop : bean.getData()) {
            for (CertListBean.GoodsBean goods : shop.getGoods()) {
                if (goods.isSelected()) {
                    id_list.add(String.valueOf(goods.getId()));
                    // Example: shop A has both of its lines selected and shop B has one of three.
                    // That gives three ids in id_list, and because B breaks wholeShops,
                    // cert_select_data ends empty. A alone gives two ids and [A]. id_list is
                    // filled in both cases.
                    wholeShops &= shop.isSelected();
                }
            }
            // changed() marks a shop with no lines as selected, so after a changed() pass such a
            // shop is added here too.
            if (shop.isSelected()) cert_select_data.add(shop);
        }
        if (!wholeShops) cert_select_data.clear();
    }

    /**
     * Rebuilds every total from the line flags instead of adjusting them, so any order of clicks
     * ends consistent.
     */
    private void changed() {
        int count = 0;
        float money = 0;
        boolean all = true;
        for (CertListBean.DataBean shop : bean.getData()) {
            boolean whole = true;
            for (CertListBean.GoodsBean goods : shop.getGoods()) {
                if (goods.isSelected()) {
                    count++;
                    // Price text is trimmed and parsed on every pass; "12.50" with num 3 adds
                    // 37.5. Text that Float.parseFloat rejects throws NumberFormatException.
                    money += Float.parseFloat(goods.getPrice().trim()) * goods.getNum();
                } else {
                    whole = false;
                }
            }
            // A shop is true only if all its lines are selected, and an empty shop stays true; all
            // is likewise true for an empty cart.
            shop.setSelected(whole);
            all &= whole;
        }
        bean.setAllSelect(all);
        bean.setAllCount(count);
        bean.setAllMoney(money);
        if (updateView != null) updateView.update(all, count, money);
        // Redraws so the group checkboxes show the recomputed shop flags.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return bean.getData().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return bean.getData().get(groupPosition).getGoods().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return bean.getData().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return bean.getData().get(groupPosition).getGoods().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions, which shift when lines change, so they are declared unstable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final CertListBean.DataBean shop = bean.getData().get(groupPosition);
        // A new row is inflated on every call; convertView is not reused.
        View view = View.inflate(parent.getContext(), R.layout.cert_item_group, null);
        ((TextView) view.findViewById(R.id.shop_name)).setText(shop.getName());
        final CheckBox boc = view.findViewById(R.id.boc);
        boc.setChecked(shop.isSelected());
        boc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (CertListBean.GoodsBean goods : shop.getGoods()) {
                    // A CheckBox has already toggled when onClick runs, so isChecked() is the new
                    // state, which is copied to each line of the shop.
                    goods.setSelected(boc.isChecked());
                }
                changed();
            }
        });
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final CertListBean.GoodsBean goods = bean.getData().get(groupPosition).getGoods().get(childPosition);
        View view = View.inflate(parent.getContext(), R.layout.ly_cert_item, null);
        ((TextView) view.findViewById(R.id.titleTextView)).setText(goods.getName());
        ((TextView) view.findViewById(R.id.sell_price)).setText("￥" + goods.getPrice());
        final TextView quantityTextView = view.findViewById(R.id.quantityTextView);
        quantityTextView.setText("" + goods.getNum());
        // The image URL is the configured picture prefix plus the line's logo; AppConfig's static
        // cache keeps the repeated construction cheap.
        imageLoader.displayImage(new AppConfig(context).pic_index_url + goods.getLogo(),
                (ImageView) view.findViewById(R.id.posterImageView), option);
        final CheckBox selected = view.findViewById(R.id.selectedCheckBox);
        selected.setChecked(goods.isSelected());
        selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goods.setSelected(selected.isChecked());
                changed();
            }
        });
        view.findViewById(R.id.ascendButtonView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNum(goods, goods.getNum() + 1);
            }
        });
        view.findViewById(R.id.decreaseButtonView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrease stops at 1; increase has no upper bound here.
                if (goods.getNum() > 1) changeNum(goods, goods.getNum() - 1);
            }
        });
        view.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the line id, not goods_id.
                context.deleGoods(goods.getId());
            }
        });
        return view;
    }

    private void changeNum(CertListBean.GoodsBean goods, int num) {
        // num is set locally before the screen call and changed(), so the totals use the new
        // quantity at once, whatever the server answers.
        goods.setNum(num);
        context.numGoods(goods.getId(), num);
        changed();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows take no click themselves; input comes only from their buttons and checkbox.
        return false;
    }
}
