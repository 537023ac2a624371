/*
 * Keeps one list of choices per tab, which the show methods fill. It reads and writes the
 * request's public fields by name through reflection, so tab labels and check marks always follow
 * the request. setOnFilterEvent must come before any show method, since labelling reads the
 * request. The show methods also need onViewCreated to have run, as it sets up the tabs and their
 * lists.
 */
package com.dradera.mobile.IKlxbx.fmt;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.IKlxbx.R;
import com.dradera.mobile.IKlxbx.base.DraderaBaseFragment;
import com.dradera.mobile.IKlxbx.request.ProListRequest;
import com.dradera.mobile.IKlxbx.response.FilterTypeBean;
import com.dradera.mobile.IKlxbx.response.ProFilterItem;
import com.dradera.mobile.IKlxbx.response.ProFilterItemOpt;
import com.dradera.mobile.IKlxbx.response.QueryTerms;
import com.dradera.mobile.core.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Filter bar over the product list: a row of tabs (type, sort, filter) and the list of the open
 * tab's choices. A choice rewrites the ProListRequest handed to setOnFilterEvent, then calls
 * OnFilterEvent.onFilterEvent; only a type choice gives its name.
 */
public class FMT_ProListFilter extends DraderaBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public interface OnFilterEvent {
        void onFilterEvent(ProListRequest mListRequest, String mFilterName);
    }

    private static final int TAB_TYPE = 0;
    private static final int TAB_SORT = 1;
    private static final int TAB_FILTER = 2;
    private static final String[] TAB_NAMES = {"类型", "排序", "筛选"};

    @ViewInject(R.id.tv_filter_type)
    TextView tv_filter_type;
    @ViewInject(R.id.tv_filter_sort)
    TextView tv_filter_sort;
    @ViewInject(R.id.tv_filter_filter)
    TextView tv_filter_filter;
    @ViewInject(R.id.lv_filter_choice)
    ListView lv_filter_choice;
    private TextView[] mTabs;
    private ArrayAdapter<Choice> mChoiceAdapter;
    /**
     * Indexed by TAB_TYPE, TAB_SORT and TAB_FILTER; the three lists are made in onViewCreated and
     * afterwards only cleared and refilled, never replaced.
     */
    private final List<List<Choice>> mTabChoices = new ArrayList<List<Choice>>();
    /**
     * The filter tab's groups in order, each as {request field, value prefix}.
     */
    private final List<String[]> mFilterGroups = new ArrayList<String[]>();
    /**
     * The tab whose choices are listed, or -1 while the list is closed.
     */
    private int mOpenTab = -1;
    private OnFilterEvent mOnFilterEvent;
    private ProListRequest mListRequest;

    /**
     * One choice: it sets a field of the request to its value. A choice with no field is a
     * group's heading. Chosen is read from the request itself.
     */
    private class Choice {
        final String name;
        final String field;
        final Object value;

        Choice(String name, String field, Object value) {
            this.name = name;
            this.field = field;
            this.value = value;
        }

        /**
         * Compared with equals, so a choice counts only when its value has the same type as the
         * field's current value; an Integer 3 never matches a String "3". Headings are never
         * chosen.
         */
        boolean isChosen() {
            return field != null && value.equals(getRequestField(field));
        }

        @Override
        public String toString() {
            // ArrayAdapter shows this text: headings in brackets, and the chosen choice with a
            // check mark.
            return field == null ? "【" + name + "】" : (isChosen() ? "✓ " : "") + name;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_pro_list_filter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabs = new TextView[]{tv_filter_type, tv_filter_sort, tv_filter_filter};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
            mTabChoices.add(new ArrayList<Choice>());
        }
        mChoiceAdapter = new ArrayAdapter<Choice>(mContext, android.R.layout.simple_list_item_1) {
            @Override
            public boolean areAllItemsEnabled() {
                // Needed so that ListView asks isEnabled row by row. Headings, having no field,
                // are then not clickable and never reach onItemClick.
                return false;
            }

            @Override
            public boolean isEnabled(int position) {
                return getItem(position).field != null;
            }
        };
        lv_filter_choice.setAdapter(mChoiceAdapter);
        lv_filter_choice.setOnItemClickListener(this);
    }

    public void setOnFilterEvent(OnFilterEvent onFilterEvent, ProListRequest listRequest) {
        mOnFilterEvent = onFilterEvent;
        mListRequest = listRequest;
    }

    public void showFilterOneByType(List<FilterTypeBean> types) {
        // Each call replaces the type choices; a null list leaves the tab empty and so hidden.
        List<Choice> choices = clearTab(TAB_TYPE);
        if (types != null) {
            for (FilterTypeBean type : types) {
                choices.add(new Choice(type.Name, "filterId", type.Id));
            }
        }
        updateTabs();
    }

    /**
     * The sales ranking starts from all categories, so its first choice returns to all of them.
     */
    public void showFilterOneByTypeSaleRank(List<FilterTypeBean> types) {
        showFilterOneByType(types);
        // Value 0 marks all categories. It is added after the types, so it is always the first
        // row, and the tabs are relabelled in case the request already holds 0.
        mTabChoices.get(TAB_TYPE).add(0, new Choice("销量排行", "filterId", 0));
        updateTabs();
    }

    public void showSortItem() {
        showSort("默认排序", "0_0", "销量从高到低", "1_0", "价格从低到高", "2_1", "价格从高到低", "2_0");
    }

    public void showSaleRankSortItem() {
        showSort("销量从高到低", "1_0", "好评从高到低", "3_0");
    }

    /**
     * @param namesAndOrders name, order ("field_direction"), name, order...
     */
    private void showSort(String... namesAndOrders) {
        List<Choice> choices = clearTab(TAB_SORT);
        // Arguments come in name-and-order pairs; an odd count throws
        // ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < namesAndOrders.length; i += 2) {
            choices.add(new Choice(namesAndOrders[i], "order", namesAndOrders[i + 1]));
        }
        updateTabs();
    }

    /**
     * The companies first when given (they set companyId), then each filter group (its options set
     * filterItem to "serial_optionId").
     */
    public void showFilterTwo(List<ProFilterItem> filters, List<ProFilterItemOpt> companies) {
        clearTab(TAB_FILTER);
        // Group indexes used by setDefaultCurFilterResult follow this order. With companies, group
        // 0 is the companies and the filters start at 1; without them, the filters start at 0.
        mFilterGroups.clear();
        if (companies != null) {
            addFilterGroup("保险公司", companies, "companyId", null);
        }
        if (filters != null) {
            for (ProFilterItem filter : filters) {
                // A filter with Serial 3 and an option with Id 7 give the value "3_7".
                addFilterGroup(filter.Name, filter.ItemList, "filterItem", filter.Serial + "_");
            }
        }
        updateTabs();
    }

    public void showFilterOneByCompany(List<ProFilterItemOpt> companies) {
        // Only the company group is shown; the filter tab's other groups are dropped.
        showFilterTwo(null, companies);
    }

    private void addFilterGroup(String name, List<ProFilterItemOpt> options, String field, String prefix) {
        List<Choice> choices = mTabChoices.get(TAB_FILTER);
        // Recorded together with its heading so that setDefaultCurFilterResult can rebuild an
        // option's value. options must not be null.
        mFilterGroups.add(new String[]{field, prefix});
        choices.add(new Choice(name, null, null));
        for (ProFilterItemOpt option : options) {
            choices.add(new Choice(option.Name, field, optionValue(prefix, option)));
        }
    }

    private static Object optionValue(String prefix, ProFilterItemOpt option) {
        // Without a prefix the raw Id is the value; with one, the value is the prefix text plus
        // the Id.
        return prefix == null ? (Object) option.Id : prefix + option.Id;
    }

    /**
     * Marks an option of the filter tab's group chosen, without firing the event.
     */
    public void setDefaultCurFilterResult(int groupIndex, ProFilterItemOpt option) {
        // Throws IndexOutOfBoundsException for a group index that the last showFilterTwo call did
        // not build. No event fires, so no listener hears of the change.
        String[] group = mFilterGroups.get(groupIndex);
        setRequestField(group[0], optionValue(group[1], option));
        updateTabs();
    }

    private List<Choice> clearTab(int tab) {
        List<Choice> choices = mTabChoices.get(tab);
        choices.clear();
        return choices;
    }

    /**
     * A tab shows once it has choices, labelled with its chosen one.
     */
    private void updateTabs() {
        for (int tab = 0; tab < mTabs.length; tab++) {
            // A sort tab whose request holds order "1_0" is labelled with that choice's name; with
            // no match it keeps its fixed name.
            String label = TAB_NAMES[tab];
            for (Choice choice : mTabChoices.get(tab)) {
                if (choice.isChosen()) {
                    label = choice.name;
                    break;
                }
            }
            mTabs[tab].setText(label);
            mTabs[tab].setVisibility(mTabChoices.get(tab).isEmpty() ? View.GONE : View.VISIBLE);
        }
        if (mOpenTab >= 0) {
            mChoiceAdapter.clear();
            mChoiceAdapter.addAll(mTabChoices.get(mOpenTab));
        }
    }

    private Object getRequestField(String field) {
        try {
            // getField finds public fields only, inherited ones included; a name that QueryTerms
            // lacks ends in IllegalStateException.
            return QueryTerms.class.getField(field).get(mListRequest);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void setRequestField(String field, Object value) {
        try {
            QueryTerms.class.getField(field).set(mListRequest, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A tab opens its choices, or closes them when they are open.
     */
    @Override
    public void onClick(View v) {
        // The clicked tab's position in mTabs, which is its tab constant.
        int tab = Arrays.asList(mTabs).indexOf(v);
        // Clicking the open tab closes the list and clicking another switches to it: with tab 1
        // open, a click on tab 2 gives 2.
        mOpenTab = tab == mOpenTab ? -1 : tab;
        lv_filter_choice.setVisibility(mOpenTab < 0 ? View.GONE : View.VISIBLE);
        updateTabs();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Choice choice = mChoiceAdapter.getItem(position);
        // Checked before anything changes. contains compares by identity, since Choice has no
        // equals, so only a row from the type list counts.
        boolean isType = mTabChoices.get(TAB_TYPE).contains(choice);
        setRequestField(choice.field, choice.value);
        mOpenTab = -1;
        lv_filter_choice.setVisibility(View.GONE);
        updateTabs();
        if (mOnFilterEvent != null) {
            mOnFilterEvent.onFilterEvent(mListRequest, isType ? choice.name : null);
        }
    }
}
