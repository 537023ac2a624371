/*
 * Lazily created single loader that fetches images by url through one Volley queue and sets them
 * on ImageViews. The queue is made on first use from the application context, so it doesn't hold a
 * screen.
 */
package com.dradera.mobile.core.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

/**
 * desc：网络图片加载，Volley在后台线程取图，主线程设置
 */
public class HImageLoader {

    private static HImageLoader instance;
    private RequestQueue mQueue;

    private HImageLoader() {
    }

    public static HImageLoader getInstance() {
        if (instance == null) {
            instance = new HImageLoader();
        }
        return instance;
    }

    public void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, 0);
    }

    /**
     * An empty url leaves the view as it is. The view's tag holds the url it waits for, so an
     * image that arrives for a reused row's old url is dropped.
     */
    public void displayImage(final String url, final ImageView imageView, final int errorRes) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(imageView.getContext().getApplicationContext());
        }
        // The tag is set before queuing, and both callbacks compare it with their own url.
        imageView.setTag(url);
        // A maximum width and height of zero mean Volley keeps the image at its full size.
        mQueue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                if (url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An errorRes of 0 leaves whatever image the view had, such as BaseAdapterHelper's
                // default.
                if (errorRes != 0 && url.equals(imageView.getTag())) {
                    imageView.setImageResource(errorRes);
                }
            }
        }));
    }
}
