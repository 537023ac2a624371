/*
 * Builds the home tab: a title bar, an auto-scrolling banner carousel, four shortcut entries, and
 * a list of insurance categories, each with its own grid of subcategories. initTitle sets the
 * title, issues the banner and category requests, and then calls initView to inflate the header
 * and bind the pager and containers. Each request's success handler refills a shared list in place
 * and redraws from it. Banner, category and subcategory taps open a web view or the product list
 * activity, and the product list gets the chosen bean under the "intent_data" key.
 */
package com.dradera.mobile.IKlxbx.fmt;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.IKlxbx.R;
import com.dradera.mobile.IKlxbx.act.ACT_ProList;
import com.dradera.mobile.IKlxbx.act.ACT_WebView;
import com.dradera.mobile.IKlxbx.base.DraderaBaseFragment;
import com.dradera.mobile.IKlxbx.net.UserApi;
import com.dradera.mobile.IKlxbx.net.base.NetListener;
import com.dradera.mobile.IKlxbx.net.base.ResponseBean;
import com.dradera.mobile.IKlxbx.request.SaleRankProListRqs;
import com.dradera.mobile.IKlxbx.response.UserBannerItemRps;
import com.dradera.mobile.IKlxbx.response.InsureTypeList;
import com.dradera.mobile.IKlxbx.response.InsureTypeSubList;
import com.dradera.mobile.IKlxbx.utils.HttpUrlFindUtil;
import com.dradera.mobile.IKlxbx.widget.FullGridView;
import com.dradera.mobile.IKlxbx.widget.DraderaTitleView;
import com.dradera.mobile.core.act.YunActivity;
import com.dradera.mobile.core.adapter.BaseAdapterHelper;
import com.dradera.mobile.core.adapter.QuickAdapter;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.HImageLoader;
import com.dradera.mobile.core.utils.GsonUtil;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

/**
 * Acts as its own click listener for the four shortcut views; category rows and grid cells use
 * separate listeners.
 */
public class FMT_TabFirstPage extends DraderaBaseFragment implements View.OnClickListener {
    @ViewInject(R.id.first_page_title_view)
    DraderaTitleView my_title_view;
    @ViewInject(R.id.my_content)
    FrameLayout my_content;
    View HeadView;
    LinearLayout ll_content_insure_kind;
    RelativeLayout rl_request_test;
    RelativeLayout rl_customization_solution;
    RelativeLayout rl_sale_rank;
    RelativeLayout rl_more_insurance;
    /**
     * Number of categories drawn by the last updateInsureKindView call.
     */
    private int totalInsureType = 0;
    /**
     * Cleared and refilled in place by getCategory, so the list object stays the same across
     * reloads.
     */
    private List<InsureTypeList> mInsureTypeDataList = new ArrayList<InsureTypeList>();
    /**
     * Reassigned to each category's SubList while rows are drawn, so after a redraw it refers to
     * the last category's sublist; addEmptySubItem appends to whatever list it refers to at that
     * moment.
     */
    private List<InsureTypeSubList> mInsureTypeSubDataList = new ArrayList<InsureTypeSubList>();
    /**
     * Shared by the pager adapter and the page click listener. getBanner clears and refills it in
     * place.
     */
    private List<UserBannerItemRps> BannerBeanList = new ArrayList<UserBannerItemRps>();

    private AutoScrollViewPager viewPager = null;
    /**
     * Used as the pager's offscreen page limit, so up to four pages on each side of the current
     * one stay alive.
     */
    static final int NUM_ITEMS = 4;

    private CirclePageIndicator indicator;

    /**
     * Replaces the sublist reference with nine entries titled with suffixes 0 through 8, built in
     * two loops with the same subtitle.
     */
    public void fillData() { // init fake data
        mInsureTypeSubDataList = new ArrayList<InsureTypeSubList>();
        for (int i = 0; i < 5; i++) {
            InsureTypeSubList newslistBean = new InsureTypeSubList();
            newslistBean.Title = "旅游签证" + i;
            newslistBean.Subtitle = "90-180天内";
            mInsureTypeSubDataList.add(newslistBean);
        }
        for (int i = 5; i < 9; i++) {
            InsureTypeSubList newslistBean = new InsureTypeSubList();
            newslistBean.Title = "旅游签证" + i;
            newslistBean.Subtitle = "90-180天内";
            mInsureTypeSubDataList.add(newslistBean);
        }
    }

    @Override
    public void initTitle() {
        setTitleView(my_title_view);
        addMiddleTextView(R.string.tab_first_page, null);
        getBanner();
        getCategory();
        initView();
    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    /**
     * 初始化视图
     */
    public void initView() {
        // With a non-null root, View.inflate attaches the layout to my_content and returns
        // my_content itself. The lookups that follow therefore search the whole frame.
        HeadView = View.inflate(getActivity(), R.layout.head_first_page_tab, my_content);
        initBannerView();
        rl_request_test = (RelativeLayout) HeadView.findViewById(R.id.rl_request_test);
        rl_customization_solution = (RelativeLayout) HeadView.findViewById(R.id.rl_customization_solution);
        rl_sale_rank = (RelativeLayout) HeadView.findViewById(R.id.rl_sale_rank);
        rl_more_insurance = (RelativeLayout) HeadView.findViewById(R.id.rl_more_insurance);
        ll_content_insure_kind = (LinearLayout) HeadView.findViewById(R.id.ll_content_insure_kind);

        rl_request_test.setOnClickListener(this);
        rl_customization_solution.setOnClickListener(this);
        rl_sale_rank.setOnClickListener(this);
        rl_more_insurance.setOnClickListener(this);
        ll_content_insure_kind.setOnClickListener(this);
        // The category list is still empty at this point unless a response has already arrived, so
        // this call normally just clears the container.
        updateInsureKindView();
    }

    public void initBannerView() {
        indicator = (CirclePageIndicator) HeadView.findViewById(R.id.indicator);
        viewPager = (AutoScrollViewPager) HeadView.findViewById(R.id.AutoScrollView);

        // The adapter must be set before the indicator binds to the pager, because
        // CirclePageIndicator rejects a pager that has no adapter.
        viewPager.setAdapter(adaper);
        indicator.setViewPager(viewPager);
        indicator.setSnap(true);
        viewPager.setScrollFactgor(5.0);
        viewPager.setOffscreenPageLimit(NUM_ITEMS);
        // Pages advance every 2000 ms. getBanner repeats this setup after new data arrives.
        viewPager.startAutoScroll(2000);
        viewPager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(AutoScrollViewPager autoScrollPager, int position) {
                // The current item is at <code>position</code>
                Toast.makeText(FMT_TabFirstPage.this.getActivity(), "You clicked page: " + (position + 1), Toast.LENGTH_LONG)
                        .show();
                // The position indexes BannerBeanList directly, so an empty list must return
                // before get() is called.
                if (BannerBeanList == null || BannerBeanList.size() == 0) {
                    return;
                }
                ACT_WebView.startHere(FMT_TabFirstPage.this, BannerBeanList.get(position).SpTitle, BannerBeanList.get(position).LinkUrl,
                        true);

            }

        });

    }

    /**
     * The page count follows BannerBeanList. getItemPosition returns POSITION_NONE, so every page
     * is rebuilt on notifyDataSetChanged and new banner images load.
     */
    PagerAdapter adaper = new PagerAdapter() {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView Bannerview = new ImageView(container.getContext());
            // The image is loaded only when banner data exists; with no data the page is a blank
            // ImageView.
            if (BannerBeanList != null && BannerBeanList.size() != 0) {
                HImageLoader.getInstance().displayImage(BannerBeanList.get(position).ImgUrl, Bannerview);
            }
            Bannerview.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(Bannerview);
            return Bannerview;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return BannerBeanList != null ? BannerBeanList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    /**
     * Removes all rows and inflates one item_insure_kind row per category at matching indexes. For
     * example, three categories give rows 0, 1 and 2, each bound to its own subcategory grid. A
     * null list leaves the container empty.
     */
    public void updateInsureKindView() {
        ll_content_insure_kind.removeAllViews();
        if (mInsureTypeDataList == null)
            return;
        totalInsureType = mInsureTypeDataList.size();
        if (totalInsureType > 0) {
            for (int i = 0; i < totalInsureType; i++) {
                final View ContentView = mInflater.inflate(R.layout.item_insure_kind, null);
                ll_content_insure_kind.addView(ContentView, i);
                LinearLayout ll_insureKind = (LinearLayout) ContentView.findViewById(R.id.ll_insureKind);
                FullGridView gv_secondaryKind = (FullGridView) ContentView.findViewById(R.id.gv_secondaryKind);
                ImageView iv_typeImageView = (ImageView) ContentView.findViewById(R.id.iv_typeImageView);
                TextView tv_typeTextView = (TextView) ContentView.findViewById(R.id.tv_typeTextView);
                HImageLoader.getInstance().displayImage(mInsureTypeDataList.get(i).IconPath, iv_typeImageView);
                tv_typeTextView.setText(mInsureTypeDataList.get(i).Title);
                // The loop index is copied into a final local so the click listener opens the
                // category it was built for.
                final int index = i;
                ll_insureKind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InsureTypeList bean = mInsureTypeDataList.get(index);
                        // The whole category bean goes to ACT_ProList under "intent_data", the
                        // same key the subcategory and sales-rank paths use.
                        putExtra("intent_data", bean);
                        startActivity(ACT_ProList.class, YunActivity.ANIM_TYPE.RIGHT_IN);
                    }
                });

                updateSecondaryInsureKindView(i, gv_secondaryKind);
            }
        }
    }

    public void LoadInsureKindBitmap() {

    }

    /**
     * Appends a placeholder with an empty title and subtitle. convert recognises it by the empty
     * title and hides its divider and subtitle.
     */
    public void addEmptySubItem() {
        InsureTypeSubList EmptylistBean = new InsureTypeSubList();
        EmptylistBean.Title = "";
        EmptylistBean.Subtitle = "";
        mInsureTypeSubDataList.add(EmptylistBean);

    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes from the clicked grid's own adapter, not from the shared field, so
            // each grid opens its own subcategory.
            InsureTypeSubList bean = (InsureTypeSubList) parent.getAdapter().getItem(position);
            putExtra("intent_data", bean);
            startActivity(ACT_ProList.class, YunActivity.ANIM_TYPE.RIGHT_IN);
        }

    };

    /**
     * Example: a category with five subitems has an odd size, so a placeholder is added and the
     * grid holds six cells. Because the field refers to the category's own SubList, the
     * placeholder stays in that list. A later redraw of the same data sees an even size and adds
     * nothing more. A null SubList leaves the grid without an adapter.
     */
    public void updateSecondaryInsureKindView(int InsureTypeindex, FullGridView gv_secondaryKind) {
        mInsureTypeSubDataList = mInsureTypeDataList.get(InsureTypeindex).SubList;
        if (mInsureTypeSubDataList == null)
            return;
        if (mInsureTypeSubDataList.size() % 2 != 0) {
            addEmptySubItem();
        }
        QuickAdapter<InsureTypeSubList> mAdapter = new QuickAdapter<InsureTypeSubList>(mContext, R.layout.item_insure_secondary_kind, mInsureTypeSubDataList) {

            @Override
            protected void convert(BaseAdapterHelper helper, InsureTypeSubList item) {
                // The divider follows position parity: it is hidden at even positions (0, 2, 4…)
                // and shown at odd ones.
                if (helper.getPosition() % 2 == 0) {
                    helper.setVisible(R.id.line_v, false);
                } else if (helper.getPosition() % 2 == 1) {
                    helper.setVisible(R.id.line_v, true);
                }
                // Any item whose title is an empty string, placeholder or not, also has its
                // divider hidden.
                if (TextUtils.equals(item.Title, "")) {
                    helper.setVisible(R.id.line_v, false);// 设置占位块不可见
                }
                helper.setText(R.id.tv_category, item.Title);
                // A null or empty subtitle hides the time-limit text and clears it. Without the
                // else branch, a recycled cell could keep an earlier subtitle.
                if (!TextUtils.isEmpty(item.Subtitle)) {
                    helper.setVisible(R.id.tv_time_limit, true);
                    helper.setText(R.id.tv_time_limit, item.Subtitle);
                } else {
                    helper.setVisible(R.id.tv_time_limit, false);
                    helper.setText(R.id.tv_time_limit, null);
                }

            }
        };
        gv_secondaryKind.setAdapter(mAdapter);
        gv_secondaryKind.setOnItemClickListener(onItemClickListener);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_tab_first_page;
    }

    @Override
    public void onClick(View v) {
        // ll_content_insure_kind also reports here but matches no case, so taps on the container
        // itself fall through to default.
        switch (v.getId()) {
            case R.id.rl_request_test:
                ACT_WebView.startHere(this, null, "http://m.insureapp.example/baoxianxuqiupingce/", true);
                break;
            case R.id.rl_customization_solution:
                ACT_WebView.startHere(this, null, "http://m.insureapp.example/AppointmentByMobile", true);
                break;
            case R.id.rl_sale_rank:
                SaleRankProListRqs bean = new SaleRankProListRqs();
                // Sends a sales-rank request bean instead of a category bean under the same
                // "intent_data" key.
                bean.Title = "销量排行";
                putExtra("intent_data", bean);
                startActivity(ACT_ProList.class, YunActivity.ANIM_TYPE.RIGHT_IN);
                break;
            case R.id.rl_more_insurance:
                // The link comes from HttpUrlFindUtil for argument 2, not from a fixed URL like
                // the two cases above.
                String formatData = HttpUrlFindUtil.formatH5Path(mActivity, 2);
                ACT_WebView.startHere(this, null, formatData, true);
                break;

            default:
                break;
        }

    }

    public void getBanner() {
        UserApi.getInstance(getActivity()).getBanner(new NetListener() {
            @Override
            public void onPreExecute(String methodName) {
                Log.v("getBanner", "######1");
            }

            @Override
            public void onSuccess(ResponseBean response) {
                Log.v("getBanner", "######2");
                // Parses the response data as a list of banner items with a TypeToken, so Gson
                // keeps the element type.
                List<UserBannerItemRps> tempList = GsonUtil.fromJson(response.getData(), new TypeToken<ArrayList<UserBannerItemRps>>() {
                });
                // The list is cleared before the null check. If parsing yields null, the banner
                // list ends up empty and the pager is not refreshed.
                BannerBeanList.clear();
                if (tempList != null) {
                    BannerBeanList.addAll(tempList);
                    // Resetting the adapter and calling notifyDataSetChanged rebuilds the pages
                    // from the refilled list. Auto-scroll is then reconfigured with the same
                    // factor, page limit and interval as in initBannerView.
                    viewPager.setAdapter(adaper);
                    adaper.notifyDataSetChanged();

                    viewPager.setScrollFactgor(5.0);
                    viewPager.setOffscreenPageLimit(NUM_ITEMS);
                    viewPager.startAutoScroll(2000);
                }
            }

            @Override
            public void onFailed(ResponseBean errorResp) {
                Log.v("getBanner", "######3");
                // Failures only show a short toast. The banner list and pager stay as they were.
                Toast.makeText(FMT_TabFirstPage.this.getActivity(), "getBanner Failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished(ResponseBean response) {
                Log.v("getBanner", "######4");
            }

            @Override
            public void onAsyncParse(ResponseBean response) {
                Log.v("getBanner", "######5");
            }
        });

    }

    public void getCategory() {
        UserApi.getInstance(getActivity()).getInsuranceCategory(new NetListener() {
            @Override
            public void onPreExecute(String methodName) {
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // Parses the response data into top-level categories; each category carries its
                // SubList for the grids.
                List<InsureTypeList> tempList = GsonUtil.fromJson(response.getData(), new TypeToken<List<InsureTypeList>>() {
                });
                // The list is cleared and redrawn even when parsing yields null, so a bad response
                // empties the category area instead of keeping stale rows.
                mInsureTypeDataList.clear();
                if (tempList != null) {
                    mInsureTypeDataList.addAll(tempList);
                }

                updateInsureKindView();
            }

            @Override
            public void onFailed(ResponseBean errorResp) {
            }

            @Override
            public void onFinished(ResponseBean response) {
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }
        });
    }
}
