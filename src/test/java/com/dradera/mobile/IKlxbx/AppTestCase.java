/*
 * Base for the app's Robolectric tests. Before each test it points ConstantValue.BASE_URL at a
 * ServerStub that is started once and shared by all tests. It also gives helpers to wait on the
 * main looper, fake a pull gesture and read a view tree's visible text.
 */
package com.dradera.mobile.IKlxbx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.IKlxbx.base.ConstantValue;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stub.ServerStub;

/**
 * Runs the app under Robolectric against the server stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static ServerStub server;

    @Before
    public void pointAtServer() throws Exception {
        // The server is static, so the first test starts it and later tests reuse it.
        if (server == null) {
            server = ServerStub.start(0);
        }
        ConstantValue.BASE_URL = server.url();
    }

    /**
     * Idles the main looper, so that the server's answers are delivered, until the condition holds.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        // Each round idles the main looper, which runs queued callbacks, then sleeps 20 ms; after
        // 10 s without the condition holding, the assertion fails.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected static void pull(ListView listView, int distance) {
        // A down at y 10 and an up at 10 plus distance, with nothing in between, is what
        // PullToRefreshListView measures.
        listView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        listView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
    }

    /**
     * The visible texts below the view, joined by "|".
     */
    protected static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Buttons are TextViews too, so their labels are collected; a hidden group's whole subtree
        // is skipped.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder builder = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }
}
