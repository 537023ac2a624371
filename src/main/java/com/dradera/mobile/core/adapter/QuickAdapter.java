/*
 * Generic list adapter backed by a List: getView takes a row holder from BaseAdapterHelper and
 * hands it, with the item, to the subclass's convert. replaceAll and addAll change the list and
 * tell the list view to redraw.
 */
package com.dradera.mobile.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * desc：通用列表适配器，convert填充一行
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final int layoutResId;
    /**
     * The list given to the constructor is used as it is, so later changes to it show on the
     * next notifyDataSetChanged.
     */
    protected final List<T> data;

    public QuickAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        // A null list becomes a new empty ArrayList, so data is never null.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
        convert(helper, getItem(position));
        return helper.getView();
    }

    protected abstract void convert(BaseAdapterHelper helper, T item);

    public void replaceAll(List<T> list) {
        // Clearing and then adding notifies only once, through addAll.
        data.clear();
        addAll(list);
    }

    public void addAll(List<T> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }
}
