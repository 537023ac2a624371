/*
 * Drives the main activity under Robolectric and checks what its home tab builds from the server's
 * answers: the banner pager, the rows of insurance categories and each category's grid of
 * sub-categories. Both tests begin with start, which builds the activity and then blocks until
 * three banner pages and three category rows are in, so no assert runs against a half-filled
 * screen. The second test taps views one at a time and reads, after each tap, the single intent
 * the activity queued with getNextStartedActivity. It also builds the web screen from two of those
 * intents to check what that screen loads and shows.
 */
package com.dradera.mobile.IKlxbx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dradera.mobile.IKlxbx.act.ACT_Main;
import com.dradera.mobile.IKlxbx.act.ACT_ProList;
import com.dradera.mobile.IKlxbx.act.ACT_WebView;
import com.dradera.mobile.IKlxbx.request.SaleRankProListRqs;
import com.dradera.mobile.IKlxbx.response.InsureTypeList;
import com.dradera.mobile.IKlxbx.response.InsureTypeSubList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start, the home tab with the server's banners and categories, and the web screen.
 */
public class HomeTabTest extends AppTestCase {

    /**
     * Blocks until the banner adapter holds 3 pages and the category container holds 3 rows.
     * getAdapter() is called inside the condition, so the pager must already have an adapter once
     * setup() returns.
     */
    private ACT_Main start() throws Exception {
        ACT_Main activity = Robolectric.buildActivity(ACT_Main.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.AutoScrollView);
        LinearLayout kinds = activity.findViewById(R.id.ll_content_insure_kind);
        waitFor(() -> pager.getAdapter().getCount() == 3 && kinds.getChildCount() == 3);
        return activity;
    }

    /**
     * Each category row is a child of the container and holds its own gv_secondaryKind grid. row
     * is the child index, in the order the rows were added.
     */
    private static GridView grid(LinearLayout kinds, int row) {
        return kinds.getChildAt(row).findViewById(R.id.gv_secondaryKind);
    }

    @Test
    public void homeTabShowsCategoriesWithTheirGridsPaddedToEven() throws Exception {
        ACT_Main activity = start();
        assertEquals("首页|", texts(activity.findViewById(R.id.first_page_title_view)));
        LinearLayout kinds = activity.findViewById(R.id.ll_content_insure_kind);
        assertEquals("意外险|", texts(kinds.getChildAt(0).findViewById(R.id.ll_insureKind)));
        assertEquals("旅游险|", texts(kinds.getChildAt(1).findViewById(R.id.ll_insureKind)));
        // The expected counts are even. The second category has 4 cells, and its fourth cell is an
        // item with an empty Title that only fills out the last pair. The first category already
        // has an even 2.
        assertEquals(2, grid(kinds, 0).getAdapter().getCount());
        assertEquals(4, grid(kinds, 1).getAdapter().getCount());
        assertEquals("", ((InsureTypeSubList) grid(kinds, 1).getAdapter().getItem(3)).Title);
        // getView is called straight on the adapter with no view to reuse, so the text read is
        // that of a newly built cell at position 2: its title, then its term.
        assertEquals("签证保险|90-180天内|", texts(grid(kinds, 1).getAdapter().getView(2, null, grid(kinds, 1))));
    }

    @Test
    public void bannerShortcutsAndCategoriesOpenTheirScreens() throws Exception {
        ACT_Main activity = start();
        ShadowActivity shadow = shadowOf(activity);
        ViewPager pager = activity.findViewById(R.id.AutoScrollView);
        // A DOWN and then an UP at the same point, 10 ms apart, form a single tap. It lands on the
        // current page, which is the first banner, and that banner opens the web screen with its
        // url and title.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 20, 20, 0));
        Intent banner = shadow.getNextStartedActivity();
        assertEquals(ACT_WebView.class.getName(), banner.getComponent().getClassName());
        assertEquals("http://m.insureapp.example/topic/1", banner.getStringExtra("url"));
        assertEquals("新春保障节", banner.getStringExtra("title"));

        // Building ACT_WebView from the captured intent checks the extras end to end. The url
        // extra is what the WebView last loaded, and the title extra fills the title bar after the
        // back label.
        ACT_WebView web = Robolectric.buildActivity(ACT_WebView.class, banner).setup().get();
        assertEquals("http://m.insureapp.example/topic/1", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("返回|新春保障节|", texts(web.findViewById(R.id.web_title_view)));

        activity.findViewById(R.id.rl_request_test).performClick();
        Intent needTest = shadow.getNextStartedActivity();
        assertEquals("http://m.insureapp.example/baoxianxuqiupingce/", needTest.getStringExtra("url"));
        WebView untitled = Robolectric.buildActivity(ACT_WebView.class, needTest).setup().get().findViewById(R.id.web_view);
        // Calling the WebChromeClient's onReceivedTitle by hand acts as the page reporting its
        // title. The web view's parent also holds the title bar, so its texts show whether the bar
        // took the new title.
        shadowOf(untitled).getWebChromeClient().onReceivedTitle(untitled, "需求测评");
        assertEquals("返回|需求测评|", texts((android.view.View) untitled.getParent()));

        activity.findViewById(R.id.rl_more_insurance).performClick();
        assertEquals("http://m.insureapp.example/find/?type=2", shadow.getNextStartedActivity().getStringExtra("url"));
        activity.findViewById(R.id.rl_sale_rank).performClick();
        Intent rank = shadow.getNextStartedActivity();
        assertEquals(ACT_ProList.class.getName(), rank.getComponent().getClassName());
        assertEquals("销量排行", ((SaleRankProListRqs) rank.getSerializableExtra("intent_data")).Title);

        LinearLayout kinds = activity.findViewById(R.id.ll_content_insure_kind);
        // A click on a category header sends the whole InsureTypeList under intent_data. A grid
        // cell sends only its own InsureTypeSubList, and both open ACT_ProList.
        kinds.getChildAt(0).findViewById(R.id.ll_insureKind).performClick();
        assertEquals("意外险", ((InsureTypeList) shadow.getNextStartedActivity().getSerializableExtra("intent_data")).Title);
        // The view is null and the position is 1, so this clicks the second sub-category in the
        // second category's grid.
        grid(kinds, 1).performItemClick(null, 1, 1);
        Intent sub = shadow.getNextStartedActivity();
        assertEquals(ACT_ProList.class.getName(), sub.getComponent().getClassName());
        assertEquals("境外旅游", ((InsureTypeSubList) sub.getSerializableExtra("intent_data")).Title);
    }
}
