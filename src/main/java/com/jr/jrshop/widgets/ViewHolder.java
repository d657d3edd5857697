/*
 * Caches the child views of a recycled list row, so findViewById runs once per id for each row
 * view.
 */
package com.jr.jrshop.widgets;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项控件缓存：控件存于 convertView 的 tag
 */
public class ViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View convertView, int id) {
        // The row's tag must hold nothing else, since it is cast to the cache map.
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<>();
            convertView.setTag(views);
        }
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
