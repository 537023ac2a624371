/*
 * Marker VolleyError subclass with no fields of its own, built with or without the NetworkResponse
 * it reports.
 */
package com.dradera.mobile.IKlxbx.net.exception;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 *  自定义VolleyError
 *    请求取消
 */
public class CanceledError extends VolleyError {

    public CanceledError(NetworkResponse response) {
        super(response);
    }

    public CanceledError() {
        super();
    }

}
