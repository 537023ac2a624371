/*
 * DraderaVolleyError subtype holding the ResponseBean passed in, so handlers can react by catching
 * this type.
 */
package com.dradera.mobile.IKlxbx.net.exception;

import com.dradera.mobile.IKlxbx.net.base.ResponseBean;

/**
 *  自定义VolleyError
 *   返回false调用
 */
public class ResponseError extends DraderaVolleyError {

    public ResponseError(ResponseBean baseBean) {
        super(baseBean);
    }
}
