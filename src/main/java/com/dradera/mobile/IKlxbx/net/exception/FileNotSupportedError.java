/*
 * VolleyError subclass that adds no state and only forwards an optional NetworkResponse to its
 * parent, so callers recognise it by type alone.
 */
package com.dradera.mobile.IKlxbx.net.exception;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 *  自定义VolleyError
 *    不支持的文件类型
 */
public class FileNotSupportedError extends VolleyError {

    public FileNotSupportedError(NetworkResponse response) {
        super(response);
    }

    public FileNotSupportedError() {
        super();
    }

}
