/*
 * Typed DraderaVolleyError that stores the given ResponseBean and adds nothing else to its parent.
 */
package com.dradera.mobile.IKlxbx.net.exception;

import com.dradera.mobile.IKlxbx.net.base.ResponseBean;

/**
 *  自定义VolleyError
 *    请求取消
 */
public class RequestCancelError extends DraderaVolleyError {

    public RequestCancelError(ResponseBean baseBean) {
        super(baseBean);
    }
}
