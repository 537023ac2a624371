/*
 * Stand-in for me.angeldevil.autoscrollviewpager.AutoScrollViewPager, which no package registry
 * serves. Written from FMT_TabFirstPage's calls only: a ViewPager whose pages advance every
 * interval and wrap at the end, whose page animation lasts scroll-factor times as long, and
 * which reports a tap on a page with its position.
 */
package me.angeldevil.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {

    public interface OnPageClickListener {
        void onPageClick(AutoScrollViewPager autoScrollPager, int position);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final GestureDetector mTapDetector;
    private OnPageClickListener mOnPageClickListener;
    private int mInterval;
    private double mScrollFactor = 1.0;

    private final Runnable mScrollNext = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mOnPageClickListener != null) {
                    mOnPageClickListener.onPageClick(AutoScrollViewPager.this, getCurrentItem());
                }
                return true;
            }
        });
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new Scroller(context) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setScrollFactgor(double scrollFactor) {
        mScrollFactor = scrollFactor;
    }

    /**
     * Moves to the next page every interval milliseconds; a new call restarts the timer.
     */
    public void startAutoScroll(int interval) {
        mInterval = interval;
        mHandler.removeCallbacks(mScrollNext);
        mHandler.postDelayed(mScrollNext, interval);
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mTapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
