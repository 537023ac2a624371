/*
 * Unit tests of the core pieces the screens build on: view injection, QuickAdapter list changes
 * and row reuse, GsonUtil's null results, and PullToRefreshListView's refresh and load triggers.
 * They run on unattached views and drive touches and scroll callbacks directly.
 */
package com.dradera.mobile.IKlxbx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.IKlxbx.response.FilterTypeBean;
import com.dradera.mobile.IKlxbx.response.PlanItem;
import com.dradera.mobile.core.act.YunActivity;
import com.dradera.mobile.core.adapter.BaseAdapterHelper;
import com.dradera.mobile.core.adapter.QuickAdapter;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.pull.PullToRefreshListView;
import com.dradera.mobile.core.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The framework's rules that the screens rest on.
 */
public class CoreTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Base and Target both mark id 1, so injection must reach fields declared in a superclass.
     */
    static class Base {
        @ViewInject(1)
        View base;
    }

    static class Target extends Base {
        @ViewInject(1)
        TextView text;
        @ViewInject(2)
        ImageView image;
    }

    @Test
    public void injectionFillsFieldsOfEveryClassAndSkipsAnotherType() {
        LinearLayout root = new LinearLayout(context);
        TextView one = new TextView(context);
        one.setId(1);
        TextView two = new TextView(context);
        two.setId(2);
        root.addView(one);
        root.addView(two);
        Target target = new Target();
        // Id 1 is a TextView, which fills both text and the View-typed base. Id 2 is also a
        // TextView, which doesn't fit ImageView, so image stays null.
        YunActivity.injectViews(target, root);
        assertSame(one, target.text);
        assertSame(one, target.base);
        assertNull(target.image);
    }

    @Test
    public void adapterReplacesAppendsAndReusesRows() {
        QuickAdapter<String> adapter = new QuickAdapter<String>(context, R.layout.item_insure_secondary_kind) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.tv_category, item + helper.getPosition());
            }
        };
        // After adding a and b, then replaceAll with c, then adding d, the list is c, d:
        // replaceAll drops the old items and addAll appends.
        adapter.addAll(Arrays.asList("a", "b"));
        adapter.replaceAll(Arrays.asList("c"));
        adapter.addAll(Arrays.asList("d"));
        assertEquals(2, adapter.getCount());
        ListView parent = new ListView(context);
        // A null convertView inflates a new row bound to position 1, giving d1.
        View row = adapter.getView(1, null, parent);
        assertEquals("d1", ((TextView) row.findViewById(R.id.tv_category)).getText().toString());
        // Passing the row back reuses it and its helper, now bound to position 0, so the same view
        // reads c0.
        assertSame(row, adapter.getView(0, row, parent));
        assertEquals("c0", ((TextView) row.findViewById(R.id.tv_category)).getText().toString());
    }

    @Test
    public void gsonGivesNullForEmptyOrUnreadableJson() {
        assertNull(GsonUtil.fromJson("", PlanItem.class));
        assertNull(GsonUtil.fromJson("{\"PlanId\":", PlanItem.class));
        assertNull(GsonUtil.fromJson("[1", new TypeToken<List<FilterTypeBean>>() {
        }));
    }

    @Test
    public void pullRefreshesPastThresholdAndLastRowLoadsMoreWhilePagesRemain() {
        final int[] calls = new int[2];
        // The list is never laid out, so it has no children and isAtTop is true for every pull.
        PullToRefreshListView listView = new PullToRefreshListView(context, null);
        listView.setOnRefreshListener(() -> calls[0]++);
        listView.setOnLoadMoreListener(() -> calls[1]++);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));

        // 60 pixels is under the 120 threshold; 200 is over it.
        pull(listView, 60);
        assertEquals(0, calls[0]);
        pull(listView, 200);
        assertEquals(1, calls[0]);
        // mRefreshing is still set, so this pull is ignored until onRefreshComplete.
        pull(listView, 200);
        assertEquals("no second refresh while refreshing", 1, calls[0]);
        listView.onRefreshComplete();

        listView.setHasMore(true);
        // The scroll callback is called directly. 0 + 2 < 3 doesn't reach the last row, while 1 +
        // 2 = 3 does, and the repeat is blocked by mLoading.
        listView.onScroll(listView, 0, 2, 3);
        assertEquals("not at the last row", 0, calls[1]);
        listView.onScroll(listView, 1, 2, 3);
        listView.onScroll(listView, 1, 2, 3);
        assertEquals("one load at a time", 1, calls[1]);
        // onRefreshComplete clears mLoading, so only mHasMore being false stops the next scroll.
        listView.onRefreshComplete();
        listView.setHasMore(false);
        listView.onScroll(listView, 1, 2, 3);
        assertEquals("no load once the last page is in", 1, calls[1]);
    }
}
