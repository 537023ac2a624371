/*
 * DraderaVolleyError subtype whose only job is to carry the given ResponseBean, told apart by its
 * type.
 */
package com.dradera.mobile.IKlxbx.net.exception;

import com.dradera.mobile.IKlxbx.net.base.ResponseBean;

/**
 *  自定义VolleyError
 *   没有MD5
 */
public class NoMd5Error extends DraderaVolleyError{

    public NoMd5Error(ResponseBean baseBean) {
        super(baseBean);
    }
}
