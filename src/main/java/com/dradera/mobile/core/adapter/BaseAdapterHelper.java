/*
 * Row holder kept as the row's tag, so a recycled row brings back its cache of views by id.
 * QuickAdapter obtains one through get, and convert fills the row through it.
 */
package com.dradera.mobile.core.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradera.mobile.core.image.HImageLoader;

/**
 * desc：一行的View缓存，随复用的行一起复用
 */
public class BaseAdapterHelper {

    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;
    private int position;

    private BaseAdapterHelper(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A non-null convertView must have been made here, with a helper as its tag, or the cast
        // fails.
        BaseAdapterHelper helper = convertView == null
                ? new BaseAdapterHelper(LayoutInflater.from(context).inflate(layoutId, parent, false))
                : (BaseAdapterHelper) convertView.getTag();
        // The position is updated on every reuse, so it names the item being bound now, not the
        // one the row was first inflated for.
        helper.position = position;
        return helper;
    }

    public View getView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // Each id is looked up once per row; after that the cached view is returned, since the
            // row's layout doesn't change.
            views.put(viewId, view);
        }
        return (V) view;
    }

    public int getPosition() {
        return position;
    }

    public BaseAdapterHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Shows defaultRes until the image arrives, errorRes when it can't be had.
     */
    public BaseAdapterHelper setImageUrl(int viewId, String url, int defaultRes, int errorRes) {
        ImageView view = getView(viewId);
        // The default image is set first, so a reused row doesn't keep showing the previous item's
        // picture while loading.
        view.setImageResource(defaultRes);
        HImageLoader.getInstance().displayImage(url, view, errorRes);
        return this;
    }
}
