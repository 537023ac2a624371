/*
 * Turns a method path and a parameter map into a Volley POST to BASE_URL plus the path, and
 * reports the outcome to a NetListener. parseNetworkResponse runs on Volley's network thread,
 * parses the body into a ResponseBean and sorts it into success or one of three error types.
 * Volley then reports success through deliverResponse and every error through the error listener,
 * and both end in onFinished.
 */
package com.dradera.mobile.IKlxbx.net.base;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.dradera.mobile.IKlxbx.base.ConstantValue;
import com.dradera.mobile.IKlxbx.net.exception.DataLoseError;
import com.dradera.mobile.IKlxbx.net.exception.DraderaVolleyError;
import com.dradera.mobile.IKlxbx.net.exception.ResponseError;
import com.dradera.mobile.IKlxbx.net.exception.TokenLoseError;
import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * desc：接口基类，经一个Volley队列向ConstantValue.BASE_URL发POST请求
 */
public abstract class AbsApi {

    /**
     * One queue for every API object, made from the application context on the first constructor
     * call.
     */
    private static RequestQueue sQueue;
    private static final Gson GSON = new Gson();

    public AbsApi(Context context) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    public void requestPost(NetListener listener, String methodName) {
        requsetPostFromMap(listener, methodName, new HashMap<String, Object>());
    }

    public void requsetPostFromMap(NetListener listener, String methodName, Map<String, Object> params) {
        // Called on the caller's thread before queueing. BASE_URL ends with a slash, so a path
        // such as "User/GetBanner" must not start with one.
        listener.onPreExecute(methodName);
        sQueue.add(new ApiRequest(listener, ConstantValue.BASE_URL + methodName, params));
    }

    private static class ApiRequest extends Request<ResponseBean> {

        private final NetListener listener;
        private final Map<String, String> params = new HashMap<String, String>();

        ApiRequest(final NetListener listener, String url, Map<String, Object> params) {
            super(Method.POST, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ResponseBean bean = error instanceof DraderaVolleyError
                            ? ((DraderaVolleyError) error).getBaseBean() : null;
                    if (bean == null) {
                        bean = new ResponseBean();
                        // -1 when no HTTP answer arrived at all, as on a timeout; otherwise the
                        // status, such as 500.
                        bean.Code = error.networkResponse != null ? error.networkResponse.statusCode : -1;
                        bean.Message = "网络连接失败";
                    }
                    listener.onFailed(bean);
                    // onFinished always follows onFailed, so cleanup placed there runs on both
                    // paths.
                    listener.onFinished(bean);
                }
            });
            this.listener = listener;
            // Volley can't send a null value; such a parameter is left out.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    // Values are sent as text: Integer 10 is sent as "10".
                    this.params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            // Answers are never served from Volley's cache.
            setShouldCache(false);
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

        /**
         * Runs on Volley's network thread: reads the answer and sorts out the failures.
         */
        @Override
        protected Response<ResponseBean> parseNetworkResponse(NetworkResponse response) {
            ResponseBean bean;
            try {
                // Decoded as UTF-8 whatever the headers say. An empty body makes Gson return null
                // and a malformed one throws; both cases end in the block below.
                bean = GSON.fromJson(new String(response.data, Charset.forName("UTF-8")), ResponseBean.class);
            } catch (RuntimeException e) {
                bean = null;
            }
            if (bean == null) {
                bean = new ResponseBean();
                bean.Code = response.statusCode;
                bean.Message = "数据解析失败";
                return Response.error(new DataLoseError(bean));
            }
            // Runs for every parsed answer, failures included, and off the main thread.
            listener.onAsyncParse(bean);
            // Checked before Success, so an answer with code 401 counts as a token loss even when
            // Success is true.
            if (bean.Code == ResponseBean.CODE_TOKEN_LOSE) {
                return Response.error(new TokenLoseError(bean));
            }
            if (!bean.Success) {
                return Response.error(new ResponseError(bean));
            }
            // No cache entry, in line with setShouldCache(false).
            return Response.success(bean, null);
        }

        @Override
        protected void deliverResponse(ResponseBean bean) {
            listener.onSuccess(bean);
            listener.onFinished(bean);
        }
    }
}
