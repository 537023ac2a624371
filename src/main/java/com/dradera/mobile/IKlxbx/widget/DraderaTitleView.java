/*
 * Title bar made of three white TextViews side by side: a back button, a left text and a middle
 * text, all hidden when built. Screens reveal each one with showBackBtn, addLeftTextView or
 * addMiddleTextView, which set its text and click listener. cleanTitleAllView hides all three
 * again.
 */
package com.dradera.mobile.IKlxbx.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.core.act.YunActivity;

/**
 * desc：标题栏：返回按钮、左侧文字、中间文字
 */
public class DraderaTitleView extends LinearLayout {

    private final TextView mBackBtn;
    private final TextView mLeftText;
    private final TextView mMiddleText;

    public DraderaTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
        setGravity(Gravity.CENTER_VERTICAL);
        // The order of these calls fixes the left-to-right order: back, then the left text, then
        // the middle text stretching over the rest.
        mBackBtn = addText("返回", 0);
        mLeftText = addText(null, 0);
        mMiddleText = addText(null, 1);
        mMiddleText.setGravity(Gravity.CENTER);
    }

    private TextView addText(String text, int weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(17);
        view.setPadding(24, 0, 24, 0);
        view.setVisibility(GONE);
        // Weight 0 gives a wrap-content width. Weight 1 gives width 0 with weight 1, so the view
        // takes all the width the others leave.
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    /**
     * The back button closes the screen with the given animation.
     */
    public void showBackBtn(final YunActivity.ANIM_TYPE animType) {
        mBackBtn.setVisibility(VISIBLE);
        // The click casts the view's context to YunActivity, so this bar must sit in a YunActivity
        // screen or the click throws ClassCastException.
        mBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((YunActivity) getContext()).finish(animType);
            }
        });
    }

    public void addLeftTextView(CharSequence text, OnClickListener listener) {
        show(mLeftText, text, listener);
    }

    public void addMiddleTextView(CharSequence text, OnClickListener listener) {
        show(mMiddleText, text, listener);
    }

    private void show(TextView view, CharSequence text, OnClickListener listener) {
        view.setText(text);
        view.setOnClickListener(listener);
        view.setVisibility(VISIBLE);
    }

    /**
     * Only visibility changes here; text and listeners stay until the next show call replaces
     * them.
     */
    public void cleanTitleAllView() {
        for (TextView view : new TextView[]{mBackBtn, mLeftText, mMiddleText}) {
            view.setVisibility(GONE);
        }
    }
}
