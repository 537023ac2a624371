/*
 * Opens ACT_ProList with each kind of intent_data it takes: a sale ranking request, a whole
 * category, and a single sub-category with a preset filter item. It then checks the rows, the
 * title and the filter bar built from the server's plan lists. Rows are compared by their PlanId
 * sequence, read from the adapter wrapped inside the list's header adapter. Filters change through
 * the same popup list a user taps. Paging, pull to refresh, the login broadcast and a failing
 * server are each followed by a wait on the row count, the status or a toast, never by a fixed
 * assert.
 */
package com.dradera.mobile.IKlxbx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dradera.mobile.IKlxbx.act.ACT_ProList;
import com.dradera.mobile.IKlxbx.base.ConstantValue;
import com.dradera.mobile.IKlxbx.base.DraderaYunBaseListActivity.STATUS_TYPE;
import com.dradera.mobile.IKlxbx.request.SaleRankProListRqs;
import com.dradera.mobile.IKlxbx.response.InsureTypeList;
import com.dradera.mobile.IKlxbx.response.InsureTypeSubList;
import com.dradera.mobile.IKlxbx.response.PlanItem;
import com.dradera.mobile.IKlxbx.response.QueryTerms;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

/**
 * The product list opened with each of its three intent extras, against the server stand-in.
 */
public class ProListTest extends AppTestCase {

    private ACT_ProList open(Serializable data) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACT_ProList.class).putExtra("intent_data", data);
        ACT_ProList activity = Robolectric.buildActivity(ACT_ProList.class, intent).setup().get();
        waitFor(() -> activity.getStatusType() == STATUS_TYPE.NONE);
        // Both first loads (from initView and onResume) and the categories are in.
        long settled = System.currentTimeMillis() + 300;
        // The pause is based on time alone. A load slower than 300 ms could still change the rows
        // after open returns.
        waitFor(() -> System.currentTimeMillis() > settled);
        return activity;
    }

    private static ListAdapter items(ACT_ProList activity) {
        // The list has a header row, so its adapter is a HeaderViewListAdapter. The wrapped
        // adapter numbers plans from 0, while ListView positions count the header as 0 and the
        // first plan as 1.
        return ((HeaderViewListAdapter) activity.getListView().getAdapter()).getWrappedAdapter();
    }

    private static String planIds(ACT_ProList activity) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < items(activity).getCount(); i++) {
            // The result is plan ids joined by spaces in row order, for example "101 102 103 104"
            // for four rows.
            ids.append(((PlanItem) items(activity).getItem(i)).PlanId).append(' ');
        }
        return ids.toString().trim();
    }

    /**
     * Opens a filter popup by clicking its tab, then clicks the first choice whose text ends with
     * name. It fails the test when no choice matches, rather than leaving the popup open with
     * nothing chosen.
     */
    private static void choose(ACT_ProList activity, int tabId, String name) {
        activity.findViewById(tabId).performClick();
        ListView choices = activity.findViewById(R.id.lv_filter_choice);
        for (int i = 0; i < choices.getCount(); i++) {
            if (choices.getItemAtPosition(i).toString().endsWith(name)) {
                choices.performItemClick(null, i, i);
                return;
            }
        }
        fail("no choice " + name);
    }

    /**
     * filterItem is two parts joined by an underscore, as in "1_2", or null for no filter option.
     */
    private static QueryTerms terms(int filterId, int listType, String filterItem) {
        QueryTerms terms = new QueryTerms();
        terms.filterId = filterId;
        terms.listType = listType;
        terms.filterItem = filterItem;
        return terms;
    }

    @Test
    public void saleRankingRendersPagesAndReloads() throws Exception {
        SaleRankProListRqs rank = new SaleRankProListRqs();
        rank.Title = "销量排行";
        ACT_ProList activity = open(rank);
        assertEquals("返回|销量排行|", texts(activity.findViewById(R.id.product_title_view)));
        // The first page shows ten plans in ranking order, not id order. Scrolling near the end
        // later brings in the last two.
        assertEquals("112 101 107 105 103 109 102 110 106 111", planIds(activity));
        ListView list = activity.getListView();
        // Row 1 is the second plan. Its text runs through the name, the tags, the summary, the
        // term and the age range, then each coverage with its amount, then sales, praise rate, the
        // price split after its whole part, and the original price.
        assertEquals("安和综合意外险A款|推荐|有赠品|保障全面，性价比高|保障期限：1年|投保年龄：18-65岁|意外身故|50万|意外伤残|50万|"
                        + "意外医疗|5万|住院津贴|100元/天|救护车费用|1000元|已售5210份|好评率98.5%|¥12|.50起|原价¥20.00|",
                texts(items(activity).getView(1, null, list)));
        // This plan carries no tags, coverage or original price, so none of those parts appear in
        // its row text.
        assertEquals("申根签证保险|已售1800份|好评率97.5%|¥60|.00起|", texts(items(activity).getView(5, null, list)));

        // Scrolling down to row 4 shows the back-to-top button. Tapping it hides the button at
        // once, with no wait.
        list.setSelection(4);
        waitFor(() -> activity.findViewById(R.id.iv_to_top).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.iv_to_top).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_to_top).getVisibility());

        // Selecting near the end asks for the next page. At 12 rows the list is complete and ends
        // with plan 104.
        list.setSelection(list.getCount() - 2);
        waitFor(() -> items(activity).getCount() == 12);
        assertEquals("104", planIds(activity).substring(planIds(activity).length() - 3));
        // With every plan loaded, the footer turns into a link that opens the web screen with the
        // more-insurance title and find page.
        View findMore = activity.getPullListView().getFindMoreLayout();
        waitFor(() -> texts(findMore).contains("查看更多精选保险"));
        findMore.performClick();
        Intent find = shadowOf(activity).getNextStartedActivity();
        assertEquals("更多精选保险", find.getStringExtra("title"));
        assertEquals("http://m.insureapp.example/find/?type=1", find.getStringExtra("url"));

        // Pull to refresh needs the list at its top. The refresh drops the second page, so the
        // count goes back to 10.
        list.setSelection(0);
        waitFor(() -> list.getFirstVisiblePosition() <= 1);
        pull(list, 400);
        waitFor(() -> items(activity).getCount() == 10);
        list.setSelection(list.getCount() - 2);
        waitFor(() -> items(activity).getCount() == 12);
        // The login-success broadcast also reloads from page one, so a full list of 12 drops back
        // to 10.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action_login_is_success"));
        waitFor(() -> items(activity).getCount() == 10);
    }

    @Test
    public void categoryChoicesSortAndFilterChangeTheRows() throws Exception {
        InsureTypeList kind = new InsureTypeList();
        kind.Title = "意外险";
        kind.QueryTerms = terms(1, 1, null);
        ACT_ProList activity = open(kind);
        // These are the category's four plans in the server's order, before any sort is chosen.
        assertEquals("101 102 103 104", planIds(activity));
        assertEquals("类型|排序|筛选|", texts(activity.findViewById(R.id.fmt_pro_list_filter)));

        // Choosing a sort shows a ProgressDialog while the list reloads. Ascending by price, the
        // order becomes 104 101 102 103.
        choose(activity, R.id.tv_filter_sort, "价格从低到高");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitFor(() -> planIds(activity).equals("104 101 102 103"));

        // Picking a type narrows the list to that sub-category and puts its name in the title. The
        // earlier sort still holds: unsorted the order would be 103 104, but it comes back as 104
        // 103.
        choose(activity, R.id.tv_filter_type, "交通意外");
        waitFor(() -> planIds(activity).equals("104 103"));
        assertEquals("返回|交通意外|", texts(activity.findViewById(R.id.product_title_view)));

        // The extra filter option leaves no plan, so the empty layout appears with its message and
        // its own find-more link.
        choose(activity, R.id.tv_filter_filter, "少儿");
        waitFor(() -> activity.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        assertEquals("暂无符合条件的保险产品|", texts(activity.findViewById(R.id.layout_no_data)));
        activity.findViewById(R.id.ll_findMore).performClick();
        assertEquals("更多精选保险", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void filterItemPreselectsItsOptionAndAnItemOpensThePlan() throws Exception {
        InsureTypeSubList sub = new InsureTypeSubList();
        sub.ParentTitle = "意外险";
        // filterItem "1_2" filters the request and also marks the matching option. The filter tab
        // then shows that option's name instead of its label.
        sub.QueryTerms = terms(12, 1, "1_2");
        ACT_ProList activity = open(sub);
        assertEquals("103", planIds(activity));
        assertEquals("返回|意外险|", texts(activity.findViewById(R.id.product_title_view)));
        assertEquals("一年及以上|", texts(activity.findViewById(R.id.tv_filter_filter)));

        activity.getListView().performItemClick(null, 1, 0);
        Intent plan = shadowOf(activity).getNextStartedActivity();
        // The plan intent carries the product id 13 and plan id 103 as ints, and a url built from
        // both.
        assertEquals(13, plan.getSerializableExtra("pro_id"));
        assertEquals(103, plan.getSerializableExtra("plan_id"));
        assertEquals("http://m.insureapp.example/product/?planId=103&prodId=13", plan.getStringExtra("url"));

        // Moving BASE_URL under down/, a path the server doesn't know, makes the refresh fail with
        // the server's message in a toast. The status must still return to NONE, the refreshing
        // header must go away, and the earlier row must stay.
        ConstantValue.BASE_URL = server.url() + "down/";
        pull(activity.getListView(), 400);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("接口不存在"));
        assertEquals(STATUS_TYPE.NONE, activity.getStatusType());
        assertFalse(texts(activity.getListView()).contains("正在刷新"));
        assertEquals("103", planIds(activity));
    }
}
