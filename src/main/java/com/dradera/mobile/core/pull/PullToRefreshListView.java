/*
 * ListView with two paging triggers. A downward pull from the top, released past PULL_THRESHOLD
 * pixels, calls the refresh listener. Scrolling to the last row calls the load-more listener while
 * setHasMore(true) holds. mRefreshing and mLoading stop each trigger from firing again until the
 * screen calls onRefreshComplete. The list listens to its own scrolling and forwards events to the
 * screen's listener.
 */
package com.dradera.mobile.core.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.IKlxbx.R;

/**
 * desc：下拉刷新、滑到底部加载更多的ListView
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * How far, in pixels, a pull from the top must go before it refreshes.
     */
    private static final int PULL_THRESHOLD = 120;

    private final TextView mRefreshHeader;
    private LinearLayout mFindMoreLayout;
    private OnScrollListener mScrollListener;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    /**
     * Set by setRefreshing; it blocks further pulls and loads.
     */
    private boolean mRefreshing;
    /**
     * Set when a load starts and cleared only by onRefreshComplete, so only one load runs at a
     * time.
     */
    private boolean mLoading;
    private boolean mHasMore;
    /**
     * Where a touch began at the top of the list, or -1.
     */
    private float mDownY = -1;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeader = footerText(context, "正在刷新...");
        mRefreshHeader.setVisibility(GONE);
        addHeaderView(wrap(mRefreshHeader), null, false);
        // super is needed because this class's own setOnScrollListener only stores the screen's
        // listener.
        super.setOnScrollListener(this);
    }

    private TextView footerText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 30, 0, 30);
        return view;
    }

    /**
     * A header or footer can't collapse itself in a ListView, so each sits in a wrapper.
     */
    private LinearLayout wrap(View view) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * The screen's own listener is called beside the paging one.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    /**
     * Gives the list the "find more" footer, shown once the last page is in.
     */
    public void isTabProduct(boolean isTabProduct) {
        // The footer is built only once, and repeated calls do nothing. Its text starts GONE, so
        // the wrapper takes no height until setHasMore shows it.
        if (isTabProduct && mFindMoreLayout == null) {
            mFindMoreLayout = wrap(footerText(getContext(), "没有更多了，查看更多精选保险"));
            mFindMoreLayout.setId(R.id.lr_findMore);
            mFindMoreLayout.getChildAt(0).setVisibility(GONE);
            addFooterView(mFindMoreLayout, null, false);
        }
    }

    public View getFindMoreLayout() {
        return mFindMoreLayout;
    }

    public void setRefreshing() {
        // A screen may call this for a refresh it starts itself; pulls and loads stay blocked
        // until onRefreshComplete.
        mRefreshing = true;
        mRefreshHeader.setVisibility(VISIBLE);
    }

    /**
     * Ends a refresh or a load.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        mLoading = false;
        mRefreshHeader.setVisibility(GONE);
    }

    /**
     * While more pages remain, reaching the last row loads the next one; otherwise the find-more
     * footer shows under the rows.
     */
    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
        if (mFindMoreLayout != null) {
            // getCount includes header and footer views. One header, one footer and no data give 2
            // > 2, which is false, so an empty list never shows the footer.
            boolean hasRows = getCount() > getHeaderViewsCount() + getFooterViewsCount();
            mFindMoreLayout.getChildAt(0).setVisibility(!hasMore && hasRows ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch starting below the top records -1, so its release can't refresh.
                mDownY = isAtTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // A press at y 10 released at 210 moves 200, which is over 120, and refreshes;
                // released at 70 it moves 60 and doesn't. The list must still be at the top on
                // release.
                if (mDownY >= 0 && ev.getY() - mDownY > PULL_THRESHOLD && !mRefreshing
                        && isAtTop() && mRefreshListener != null) {
                    setRefreshing();
                    mRefreshListener.onRefresh();
                }
                mDownY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The hidden refresh header has no height, so the first row at the top counts as the top.
     */
    private boolean isAtTop() {
        // With no children laid out, as before the first layout, the list counts as being at the
        // top.
        return getFirstVisiblePosition() <= getHeaderViewsCount() && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // totalItemCount includes the header and footer. A first item of 1 plus 2 visible reaches
        // a total of 3 and loads; a first item of 0 with 2 visible doesn't. Zero visible items, as
        // before layout, never load.
        if (mHasMore && !mLoading && !mRefreshing && mLoadMoreListener != null
                && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // The flag is set before calling out, so a scroll during onLoadMore can't start a
            // second load.
            mLoading = true;
            mLoadMoreListener.onLoadMore();
        }
    }
}
