/*
 * Base for paged lists: pulling down asks for page 1 and reaching the bottom asks for the next
 * page, each through requestNetData. The subclass reads mCurrentPage and mRows and sends the
 * request. It then answers with notifyDataSetChanged on success or setPullFailed on failure, and
 * with setPullOver in both cases. mStatusType records which kind of load is running.
 */
package com.dradera.mobile.IKlxbx.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dradera.mobile.IKlxbx.R;
import com.dradera.mobile.IKlxbx.net.base.ResponseBean;
import com.dradera.mobile.IKlxbx.widget.DraderaTitleView;
import com.dradera.mobile.core.act.YunActivity;
import com.dradera.mobile.core.adapter.QuickAdapter;
import com.dradera.mobile.core.pull.PullToRefreshListView;

import java.util.List;

/**
 * desc：分页列表界面基类：下拉刷新第1页，滑到底部加载下一页
 */
public abstract class DraderaYunBaseListActivity<T> extends YunActivity
        implements PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnLoadMoreListener {

    public enum STATUS_TYPE {
        NONE, FRESHING, LOADING
    }

    /**
     * Counts from 1; onRefresh resets it and onLoadMore raises it before requestNetData runs.
     */
    protected int mCurrentPage = 1;
    /**
     * 每页条数
     */
    protected int mRows = 10;
    private STATUS_TYPE mStatusType = STATUS_TYPE.NONE;
    private PullToRefreshListView mPullListView;
    private QuickAdapter<T> mAdapter;
    private DraderaTitleView mTitleView;

    public abstract int getPullListViewId();

    public abstract void requestNetData();

    public void showNoDataView() {
    }

    public void hideNoDataView() {
    }

    @Override
    public void initTitle() {
        // The layout must hold a title view with this id; the title helpers below use it and throw
        // NullPointerException if this has not run.
        mTitleView = (DraderaTitleView) findViewById(R.id.product_title_view);
    }

    public void showBackBtn(ANIM_TYPE animType) {
        mTitleView.showBackBtn(animType);
    }

    public void addLeftTextView(String text, View.OnClickListener listener) {
        mTitleView.addLeftTextView(text, listener);
    }

    public void cleanTitleAllView() {
        mTitleView.cleanTitleAllView();
    }

    public PullToRefreshListView getPullListView() {
        // Looked up on first use; the refresh and load-more listeners are attached only then,
        // once.
        if (mPullListView == null) {
            mPullListView = (PullToRefreshListView) findViewById(getPullListViewId());
            mPullListView.setOnRefreshListener(this);
            mPullListView.setOnLoadMoreListener(this);
        }
        return mPullListView;
    }

    public ListView getListView() {
        return getPullListView();
    }

    public void setAdapter(QuickAdapter<T> adapter) {
        mAdapter = adapter;
        getPullListView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getPullListView().setOnItemClickListener(listener);
    }

    public STATUS_TYPE getStatusType() {
        return mStatusType;
    }

    public void autoRefresh() {
        // Shows the refresh indicator and starts the page-1 load directly.
        getPullListView().setRefreshing();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        mStatusType = STATUS_TYPE.FRESHING;
        mCurrentPage = 1;
        requestNetData();
    }

    @Override
    public void onLoadMore() {
        mStatusType = STATUS_TYPE.LOADING;
        mCurrentPage++;
        requestNetData();
    }

    /**
     * Page 1 replaces the rows, a later page appends them; paging goes on while the rows are
     * fewer than total.
     */
    public void notifyDataSetChanged(List<T> list, int total) {
        // setAdapter must have run first. The page number, not the status, decides whether rows
        // are replaced or appended.
        if (mCurrentPage == 1) {
            mAdapter.replaceAll(list);
        } else {
            mAdapter.addAll(list);
        }
        if (mAdapter.getCount() == 0) {
            showNoDataView();
        } else {
            hideNoDataView();
        }
        // With total 25 and 10 rows a page, page 1 leaves 10 rows and more to load, and page 2
        // leaves 20. Page 3 leaves 25, and 25 < 25 is false, so paging stops.
        getPullListView().setHasMore(mAdapter.getCount() < total);
    }

    /**
     * Shows the server's message; a page that failed to load is stepped back.
     */
    public void setPullFailed(ResponseBean bean) {
        Toast.makeText(this, bean.Message, Toast.LENGTH_SHORT).show();
        // Must run before setPullOver, which resets the status to NONE. A failed page 2 goes back
        // to 1, so the next load-more asks for page 2 again.
        if (mStatusType == STATUS_TYPE.LOADING) {
            mCurrentPage--;
        }
    }

    public void setPullOver() {
        getPullListView().onRefreshComplete();
        mStatusType = STATUS_TYPE.NONE;
    }
}
