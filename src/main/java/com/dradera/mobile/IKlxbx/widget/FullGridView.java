/*
 * Two-column GridView sized to all its rows, for use inside a scrolling parent.
 */
package com.dradera.mobile.IKlxbx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * desc：两列、高度包含所有行的GridView，用于滚动页面内
 */
public class FullGridView extends GridView {

    public FullGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A huge AT_MOST height lets every row be measured; the shift by 2 keeps the value clear
        // of a MeasureSpec's two mode bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
