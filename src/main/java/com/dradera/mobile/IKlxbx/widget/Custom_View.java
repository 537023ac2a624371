/*
 * Empty-state view that stacks an image, a message and a reload button vertically, centred
 * horizontally. Screens set the image and the message text by resource id, and show or hide each
 * part separately.
 */
package com.dradera.mobile.IKlxbx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * desc：空数据提示：图片、文字、按钮
 */
public class Custom_View extends LinearLayout {

    private final ImageView mImageView;
    private final TextView mTextView;
    private final Button mButton;

    public Custom_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are added in the order image, text, button, and that is their top-to-bottom
        // order.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mImageView = new ImageView(context);
        mTextView = new TextView(context);
        mButton = new Button(context);
        mButton.setText("重新加载");
        addView(mImageView);
        addView(mTextView);
        addView(mButton);
    }

    /**
     * Hiding uses GONE, not INVISIBLE, so a hidden part takes no space and the parts around it
     * close up.
     */
    public void setImageVisible(boolean visible) {
        mImageView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTextViewVisible(boolean visible) {
        mTextView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setButtonVisible(boolean visible) {
        mButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setImageResource(int resId) {
        mImageView.setImageResource(resId);
    }

    public void setTextViewText(int resId) {
        mTextView.setText(resId);
    }
}
