/*
 * Base for fragments: inflates the subclass's layout, fills its @ViewInject fields through
 * YunActivity.injectViews, then lets it set up its title. The navigation helpers forward to the
 * host, which must be a YunActivity.
 */
package com.dradera.mobile.IKlxbx.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradera.mobile.IKlxbx.widget.DraderaTitleView;
import com.dradera.mobile.core.act.YunActivity;

import java.io.Serializable;

/**
 * desc：Fragment基类，注入View并经宿主YunActivity跳转
 */
public abstract class DraderaBaseFragment extends Fragment {

    protected LayoutInflater mInflater;
    protected Context mContext;
    protected Activity mActivity;
    private DraderaTitleView mTitleView;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mActivity = getActivity();
        mContext = mActivity;
        // Inflated without attaching, as the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        YunActivity.injectViews(this, view);
        // Runs after injection, so an override can already use the injected views.
        initTitle();
        return view;
    }

    public void initTitle() {
    }

    /**
     * Whether the title bar starts with the host screen's title.
     */
    public boolean isCopyParentTitle() {
        return true;
    }

    public void setTitleView(DraderaTitleView titleView) {
        // Must be called before addMiddleTextView, which uses this view. By default the host's
        // title is copied into it.
        mTitleView = titleView;
        if (isCopyParentTitle()) {
            mTitleView.addMiddleTextView(mActivity.getTitle(), null);
        }
    }

    public void addMiddleTextView(int resId, View.OnClickListener listener) {
        mTitleView.addMiddleTextView(getString(resId), listener);
    }

    /**
     * Both helpers cast the host to YunActivity and throw ClassCastException under any other
     * activity.
     */
    public void putExtra(String key, Serializable value) {
        ((YunActivity) mActivity).putExtra(key, value);
    }

    public void startActivity(Class<?> cls, YunActivity.ANIM_TYPE animType) {
        ((YunActivity) mActivity).startActivity(cls, animType);
    }
}
