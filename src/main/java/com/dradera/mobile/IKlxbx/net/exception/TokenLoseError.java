/*
 * DraderaVolleyError subtype that forwards its ResponseBean to the parent and differs only by
 * type.
 */
package com.dradera.mobile.IKlxbx.net.exception;

import com.dradera.mobile.IKlxbx.net.base.ResponseBean;

/**
 *  自定义VolleyError
 *    TOKEN失败
 */
public class TokenLoseError extends DraderaVolleyError {

    public TokenLoseError(ResponseBean baseBean) {
        super(baseBean);
    }


}
