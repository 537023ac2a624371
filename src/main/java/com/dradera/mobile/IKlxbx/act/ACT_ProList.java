/*
 * Shows a pageable, pull-to-refresh list of insurance plans whose query comes from the launching
 * intent and can be changed by an embedded filter fragment. initView builds the shared
 * ProListRequest from the intent extra, installs the row adapter and starts a refresh; the base
 * list activity then calls requestNetData, whose result arrives in netListener and fills the list.
 * A second request, getCategoryList, fetches the category options that feed the filter fragment.
 * onStart wires the fragment so that a filter change replaces the shared request and reloads both
 * the categories and the list. A local login broadcast, registered in initTitle and removed in
 * onDestroy, triggers a fresh refresh.
 */
package com.dradera.mobile.IKlxbx.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.IKlxbx.R;
import com.dradera.mobile.IKlxbx.base.DraderaYunBaseListActivity;
import com.dradera.mobile.IKlxbx.fmt.FMT_ProListFilter;
import com.dradera.mobile.IKlxbx.net.ProModuleApi;
import com.dradera.mobile.IKlxbx.net.base.NetListener;
import com.dradera.mobile.IKlxbx.net.base.ResponseBean;
import com.dradera.mobile.IKlxbx.request.ProListRequest;
import com.dradera.mobile.IKlxbx.request.SaleRankProListRqs;
import com.dradera.mobile.IKlxbx.response.FilterTypeBean;
import com.dradera.mobile.IKlxbx.response.InsureTypeList;
import com.dradera.mobile.IKlxbx.response.InsureTypeSubList;
import com.dradera.mobile.IKlxbx.response.PlanItem;
import com.dradera.mobile.IKlxbx.response.ProBaseInfo;
import com.dradera.mobile.IKlxbx.response.ProFilterItem;
import com.dradera.mobile.IKlxbx.response.ProFilterItemOpt;
import com.dradera.mobile.IKlxbx.response.ProListItem;
import com.dradera.mobile.IKlxbx.response.ProProtectItem;
import com.dradera.mobile.IKlxbx.utils.HttpUrlFindUtil;
import com.dradera.mobile.IKlxbx.utils.HttpUrlProductUtil;
import com.dradera.mobile.IKlxbx.widget.Custom_View;
import com.dradera.mobile.IKlxbx.widget.DraderaTitleView;
import com.dradera.mobile.core.act.YunActivity;
import com.dradera.mobile.core.adapter.BaseAdapterHelper;
import com.dradera.mobile.core.adapter.QuickAdapter;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.pull.PullToRefreshListView;
import com.dradera.mobile.core.utils.GsonUtil;
import com.dradera.mobile.core.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ACT_ProList extends DraderaYunBaseListActivity<PlanItem> implements View.OnClickListener {
    @ViewInject(R.id.fmt_pro_list_filter)
    FMT_ProListFilter fmt_pro_list_filter;
    @ViewInject(R.id.layout_no_data)
    Custom_View layout_no_data;
    @ViewInject(R.id.iv_to_top)
    ImageView iv_to_top;
    @ViewInject(R.id.product_title_view)
    DraderaTitleView product_title_view;
    @ViewInject(R.id.ll_findMore)
    LinearLayout ll_findMore;
    /**
     * Set by getNetProList just before each list request, so onPreExecute shows the progress
     * dialog only for loads started by a filter change.
     */
    boolean isNeedShowLoading = false;
    /**
     * Shared query state: built in initView, replaced by the filter fragment's callback, paged by
     * requestNetData and read by both network listeners.
     */
    ProListRequest mProListRequest;
    QuickAdapter<PlanItem> mQuickAdapter;
    /**
     * Used both as the title-bar text and, by comparison with a fixed literal, to pick the
     * sales-rank variants of the filter panel; it stays null when the intent extra has none of the
     * handled types.
     */
    String title = null;
    private List<InsureTypeSubList> mInsureTypeSubDataList = new ArrayList<>();

    @Override
    public void initTitle() {
        super.initTitle();
        showBackBtn(YunActivity.ANIM_TYPE.RIGHT_OUT);
        // Registered here and removed in onDestroy, so a login success broadcast reloads the list
        // only while this activity exists.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(loginReceiver, new IntentFilter("action_login_is_success"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
    }

    @Override
    public void initView() {
        Serializable data = getIntent().getSerializableExtra("intent_data");
        mProListRequest = new ProListRequest(mContext);
        // Both category types copy the same five query terms into the request; they differ only in
        // which title field they use.
        if (data instanceof InsureTypeList) {
            title = ((InsureTypeList) data).Title;
            mProListRequest.companyId = ((InsureTypeList) data).QueryTerms.companyId;
            mProListRequest.filterId = ((InsureTypeList) data).QueryTerms.filterId;
            mProListRequest.filterItem = ((InsureTypeList) data).QueryTerms.filterItem;
            mProListRequest.listType = ((InsureTypeList) data).QueryTerms.listType;
            mProListRequest.order = ((InsureTypeList) data).QueryTerms.order;
            mInsureTypeSubDataList = ((InsureTypeList) data).SubList;
        } else if (data instanceof InsureTypeSubList) {
            title = ((InsureTypeSubList) data).ParentTitle;
            mProListRequest.companyId = ((InsureTypeSubList) data).QueryTerms.companyId;
            mProListRequest.filterId = ((InsureTypeSubList) data).QueryTerms.filterId;
            mProListRequest.filterItem = ((InsureTypeSubList) data).QueryTerms.filterItem;
            mProListRequest.listType = ((InsureTypeSubList) data).QueryTerms.listType;
            mProListRequest.order = ((InsureTypeSubList) data).QueryTerms.order;
            mInsureTypeSubDataList = ((InsureTypeSubList) data).SubList;
        } else if (data instanceof SaleRankProListRqs) {
            title = ((SaleRankProListRqs) data).Title;
            mProListRequest.listType = 1;
            mProListRequest.order = "1_0";
        }
        // Runs with whatever filterId and companyId were just copied; if the extra matched no
        // branch, the request keeps the values its constructor set.
        getCategoryList();
        addLeftTextView(title, null);
        mQuickAdapter = new QuickAdapter<PlanItem>(mContext, R.layout.item_pro_list) {
            @Override
            protected void convert(BaseAdapterHelper helper, PlanItem item) {
                helper.setText(R.id.tv_pro_list_title, item.ProdCompleteName);
                helper.setVisible(R.id.tv_pro_list_recommend_icon, item.IsRecommend);
                // 活动标签，1=有赠品，2=优惠抵用
                switch (item.ActivityStyle) {
                    case 0:
                        helper.setVisible(R.id.tv_pro_list_activity_icon, false);
                        break;
                    case 1:
                        helper.setVisible(R.id.tv_pro_list_activity_icon, true);
                        helper.setText(R.id.tv_pro_list_activity_icon, getString(R.string.activity_present));
                        break;
                    case 2:
                        helper.setVisible(R.id.tv_pro_list_activity_icon, true);
                        helper.setText(R.id.tv_pro_list_activity_icon, getString(R.string.activity_subtrack));
                        break;
                    default:
                        break;
                }

                helper.setImageUrl(R.id.iv_pro_list_company, item.CompanyImgUrl, R.drawable.ic_company_default,
                        R.drawable.ic_company_default);
                if (!TextUtils.isEmpty(item.RecommendedReason)) {
                    helper.setVisible(R.id.tv_pro_list_recommend, true);
                    helper.setText(R.id.tv_pro_list_recommend, Html.fromHtml(item.RecommendedReason));
                } else {
                    helper.setVisible(R.id.tv_pro_list_recommend, false);
                }

                // Rows are recycled, so both info lines are hidden first and only the ones filled
                // below are shown again; at most the first two base-info entries appear.
                helper.setVisible(R.id.tv_pro_list_base_info_1, false);
                helper.setVisible(R.id.tv_pro_list_base_info_2, false);
                if (item.BaseInfoList != null) {
                    int id = R.id.tv_pro_list_base_info_1;
                    for (int i = 0; i < item.BaseInfoList.size() && i < 2; i++) {
                        ProBaseInfo info = item.BaseInfoList.get(i);
                        helper.setVisible(id, true);
                        helper.setText(id, info.Name + "：" + info.Summary);
                        id = R.id.tv_pro_list_base_info_2;
                    }
                }

                // All five protection rows are hidden before filling, so a recycled row never
                // shows a previous item's entries; the loop stops at 5 because only five id
                // triples exist in the arrays below.
                for (int id : protectedLayoutId) {
                    helper.setVisible(id, false);
                }
                if (item.ProtectItemList != null) {
                    for (int i = 0; i < item.ProtectItemList.size() && i < 5; i++) {
                        ProProtectItem info = item.ProtectItemList.get(i);
                        helper.setVisible(protectedLayoutId[i], true);
                        helper.setText(protectedNameId[i], info.Name);
                        helper.setText(protectedContentId[i], info.Value);
                    }
                }

                helper.setText(R.id.tv_pro_list_sales, Html.fromHtml(getString(R.string.pro_list_sales, item.SaleCount)));
                helper.setText(R.id.tv_pro_list_praise,
                        Html.fromHtml(getString(R.string.pro_list_praise, Double.toString(item.PraisePrecent))));
                // The original-price row appears only when it differs from the price and is
                // positive: Price 99 with OriginalPrice 120 shows it, while OriginalPrice 0 or 99
                // hides it.
                if (item.Price != item.OriginalPrice && !(item.OriginalPrice <= 0)) {
                    helper.setVisible(R.id.rlayout_pro_list_price_3, true);
                    helper.setText(R.id.tv_pro_list_price_3, getString(R.string.pro_list_price_3,
                            StringUtils.formatDouble(item.OriginalPrice)));
                } else {
                    helper.setVisible(R.id.rlayout_pro_list_price_3, false);
                }
                // The formatted price is split at its dot into whole and fractional labels, e.g.
                // "128.00" gives "128" and ".00"; this relies on the formatted string containing a
                // dot.
                String price = StringUtils.formatDouble(item.Price);
                if (!TextUtils.isEmpty(price)) {
                    int index = price.indexOf(".");
                    helper.setText(R.id.tv_pro_list_price_1,
                            getString(R.string.pro_list_price_1, price.substring(0, index)));
                    helper.setText(R.id.tv_pro_list_price_2, getString(R.string.pro_list_price_2, price
                            .substring(index)));
                }
            }
        };
        setAdapter(mQuickAdapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the list's own adapter, and its plan and product ids
                // build the H5 page path opened in the web view.
                PlanItem item = (PlanItem) parent.getAdapter().getItem(position);
                putExtra("pro_id", item.ProdId);
                putExtra("plan_id", item.PlanId);
                String formatData = HttpUrlProductUtil.formatH5Path(ACT_ProList.this, item.PlanId, item.ProdId);
                ACT_WebView.startHere(ACT_ProList.this, null, formatData, true);
            }
        });
        iv_to_top.setOnClickListener(this);

        ((PullToRefreshListView) getPullListView()).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the to-top button once the fourth row reaches the top; the listener never
                // hides it again, only a tap on the button does.
                if(firstVisibleItem > 2){
                    iv_to_top.setVisibility(View.VISIBLE);
                }

            }
        });


        ((PullToRefreshListView) getPullListView()).isTabProduct(true);
        ((PullToRefreshListView) getPullListView()).getFindMoreLayout().setOnClickListener(this);
        // Starts the first load, which goes through the base class and ends in requestNetData.
        autoRefresh();
    }


    @Override
    public void autoRefresh() {
        super.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen as well as after initView, so the list is reloaded
        // each time the activity resumes.
        autoRefresh();
    }

    @Override
    public void onRefresh() {
        // A pull-down also refetches the category options, keeping the filter panel in step with
        // the current filterId and companyId.
        super.onRefresh();
        getCategoryList();
    }

    @Override
    public void onStart() {
        super.onStart();
        FragmentManager fm = getSupportFragmentManager();
        // The fragment is looked up and wired only while the field is null; once set, later
        // onStart calls skip this block, so the callback is attached once.
        if (fmt_pro_list_filter == null) {
            fmt_pro_list_filter = (FMT_ProListFilter) fm.findFragmentById(R.id.fmt_pro_list_filter);

            fmt_pro_list_filter.setOnFilterEvent(new FMT_ProListFilter.OnFilterEvent() {
                @Override
                public void onFilterEvent(ProListRequest mListRequest, String mFilterName) {
                    // The fragment hands back a whole request that replaces the shared one, so
                    // later paging and category calls use its terms.
                    mProListRequest = mListRequest;
                    // Only list type 1 rebuilds the title bar, and only when the fragment supplies
                    // a non-empty filter name.
                    if (mProListRequest.listType == 1) {
                        if (!TextUtils.isEmpty(mFilterName)) {
                            cleanTitleAllView();
                            showBackBtn(YunActivity.ANIM_TYPE.RIGHT_OUT);
                            addLeftTextView(mFilterName, null);
                        }
                    }
                    onRefresh();
                    // The list is reloaded with the loading dialog shown, unlike the pull-driven
                    // loads that pass false.
                    getNetProList(true);
                }
            }, mProListRequest);

            if (TextUtils.equals(title, "销量排行")) {
                fmt_pro_list_filter.showSaleRankSortItem();
            } else {
                fmt_pro_list_filter.showSortItem();
            }
        }
    }

    @Override
    public int getPullListViewId() {
        return R.id.product_pull_listview;
    }

    @Override
    public void requestNetData() {
        // Paging comes from the base list activity's mCurrentPage and mRows, copied into the
        // shared request just before each call.
        mProListRequest.pageIndex = mCurrentPage;
        mProListRequest.pageSize = mRows;
        getNetProList(false);
    }


    private void getNetProList(boolean showLoading) {
        // onPreExecute reads this field; onFinished always closes the dialog, so a page load
        // that starts before a loading request ends can't leave it open.
        isNeedShowLoading = showLoading;
        ProModuleApi.getInstance(mContext).getProList(netListener, mProListRequest);
    }

    public NetListener netListener = new NetListener() {
        @Override
        public void onPreExecute(String methodName) {
            if (isNeedShowLoading) {
                toShowProgressMsg();
            }
        }

        @Override
        public void onAsyncParse(ResponseBean bean) {

        }

        @Override
        public void onSuccess(ResponseBean bean) {

            // A null parse result leaves both the filter panel and the list unchanged.
            ProListItem item = GsonUtil.fromJson(bean.getData(), ProListItem.class);
            if (item != null) {
                // Filter panels are rebuilt, and the list scrolled to its first row, only during a
                // full refresh, not when further pages are appended.
                if (getStatusType() == STATUS_TYPE.FRESHING) {
                    getListView().setSelection(0);
                    switch (mProListRequest.listType) {
                        case 1:
                            // List type 1 gets the two-level filter and then preselects the option
                            // named by filterItem; list type 4 only gets a company filter.
                            fmt_pro_list_filter.showFilterTwo(item.FilterList, item.CompanyList);
                            setDefaultFilterDate(mProListRequest.filterItem, item.FilterList, item.CompanyList);
                            break;
                        case 4:
                            fmt_pro_list_filter.showFilterOneByCompany(item.CompanyList);
                            break;
                        default:
                            break;
                    }
                }

                if (item.PlanItemList != null) {
                    // Total is passed with the page so the base class can decide whether more
                    // pages remain.
                    notifyDataSetChanged(item.PlanItemList, item.Total);
                }
            }
        }

        @Override
        public void onFailed(ResponseBean bean) {
            // Failure handling is left to the base class with the raw response bean.
            setPullFailed(bean);
        }

        @Override
        public void onFinished(ResponseBean bean) {
            // Runs after success and failure alike, closing the dialog and ending the pull gesture
            // whichever way the request ended.
            toCloseProgressMsg();
            setPullOver();
        }
    };


    /**
     * The three arrays are parallel: index i holds the row layout, name view and value view for
     * the i-th protection item shown by the adapter.
     */
    int[] protectedLayoutId = {R.id.llayout_pro_list_protected_1, R.id.llayout_pro_list_protected_2,
            R.id.llayout_pro_list_protected_3, R.id.llayout_pro_list_protected_4, R.id.llayout_pro_list_protected_5};
    int[] protectedNameId = {R.id.tv_pro_list_protected_name_1, R.id.tv_pro_list_protected_name_2,
            R.id.tv_pro_list_protected_name_3, R.id.tv_pro_list_protected_name_4, R.id.tv_pro_list_protected_name_5};
    int[] protectedContentId = {R.id.tv_pro_list_protected_content_1, R.id.tv_pro_list_protected_content_2,
            R.id.tv_pro_list_protected_content_3, R.id.tv_pro_list_protected_content_4,
            R.id.tv_pro_list_protected_content_5};

    @Override
    public void showNoDataView() {
        layout_no_data.setVisibility(View.VISIBLE);
        layout_no_data.setImageVisible(true);
        layout_no_data.setTextViewVisible(true);
        layout_no_data.setButtonVisible(false);
        layout_no_data.setImageResource(R.drawable.prompt_img_aberrant_normal_no_prodetail2x);
        layout_no_data.setTextViewText(R.string.no_data_product);
        // The find-more link is shown and wired together with the empty-list message, and opens
        // the same page as the list's own find-more layout.
        ll_findMore.setVisibility(View.VISIBLE);
        ll_findMore.setOnClickListener(this);
    }

    @Override
    public void hideNoDataView() {
        layout_no_data.setVisibility(View.GONE);
        layout_no_data.setImageVisible(false);
        layout_no_data.setTextViewVisible(false);
        layout_no_data.setButtonVisible(false);
        ll_findMore.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_pro_list;
    }

    /**
     * filterIds has the form "serial_optionId", e.g. "3_7" selects option 7 of the filter whose
     * Serial is 3; the matched position is passed on shifted by one when a company list exists, so
     * it lines up with the fragment's filter slots.
     */
    private void setDefaultFilterDate(String filterIds, List<ProFilterItem> mFilterItem, List<ProFilterItemOpt> mCompanyList) {
        if (!TextUtils.isEmpty(filterIds)) {
            String[] ids = filterIds.split("_");
            // A value without an underscore yields fewer than two parts, and nothing is
            // preselected.
            if (ids != null && ids.length >= 2) {
                // Non-numeric parts make parseInt throw, and the empty catch then leaves the
                // fragment's default selection unchanged, as it does for a null filter list.
                try {
                    int i = 0;
                    for (ProFilterItem item : mFilterItem) {
                        if (item.Serial == Integer.parseInt(ids[0])) {
                            for (ProFilterItemOpt opt : item.ItemList) {
                                if (opt.Id == Integer.parseInt(ids[1])) {
                                    fmt_pro_list_filter.setDefaultCurFilterResult(mCompanyList != null ? i + 1 : i, opt);
                                }
                            }
                        }
                        // i counts every filter item, matched or not, so it stays equal to the
                        // item's position in mFilterItem.
                        i++;
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 获取分类
     */
    public void getCategoryList() {
        // Category options depend only on filterId and companyId, not on paging or order.
        ProModuleApi.getInstance(mContext).getCategoryList(netGetCategoryListener, mProListRequest.filterId, mProListRequest.companyId);
    }

    public NetListener netGetCategoryListener = new NetListener() {
        @Override
        public void onPreExecute(String methodName) {

        }

        @Override
        public void onAsyncParse(ResponseBean bean) {
        }

        @Override
        public void onSuccess(ResponseBean bean) {
            // The data is parsed as a JSON array of FilterTypeBean objects via a TypeToken, since
            // a plain class literal can't carry the generic list type.
            List<FilterTypeBean> mCategory =
                    GsonUtil.fromJson(bean.getData(), new TypeToken<List<FilterTypeBean>>() {
                    });
            // Only list types 1 and 2 show a category filter; the sales-rank title selects the
            // fragment's sales-rank variant of that panel.
            switch (mProListRequest.listType) {
                case 1:
                case 2:
                    if (TextUtils.equals(title, "销量排行")) {
                        fmt_pro_list_filter.showFilterOneByTypeSaleRank(mCategory);
                    } else {
                        fmt_pro_list_filter.showFilterOneByType(mCategory);
                    }
                    break;
                default:
                    break;
            }
        }

        // Failures are ignored, so the filter panel keeps whatever categories it last showed.
        @Override
        public void onFailed(ResponseBean bean) {

        }

        @Override
        public void onFinished(ResponseBean bean) {

        }
    };

    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A login success reloads the list with the current request.
            autoRefresh();
        }
    };

    @Override
    public void onClick(View v) {
        // Two find-more ids lead to the same page: one belongs to the empty-list layout, the other
        // to the layout the pull list view exposes via getFindMoreLayout.
        switch (v.getId()) {
            case R.id.ll_findMore:
            case R.id.lr_findMore:
                String formatData = HttpUrlFindUtil.formatH5Path(this, 1);
                ACT_WebView.startHere(this, "更多精选保险", formatData, true);
                break;
            case R.id.iv_to_top:
                //回到顶部
                if(mQuickAdapter != null && mQuickAdapter.getCount() > 0){
                    getListView().setSelection(0);
                    iv_to_top.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }
}
