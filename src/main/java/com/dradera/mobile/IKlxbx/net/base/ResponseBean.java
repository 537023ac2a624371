/*
 * Gson fills the fields by name from each answer. AbsApi tests Code and Success, and callers read
 * the payload through getData.
 */
package com.dradera.mobile.IKlxbx.net.base;

import com.google.gson.JsonElement;

/**
 * desc：服务器应答
 * "Success": 是否成功（bool），"Code": 状态码（int），"Message": 提示信息（string），"Data": 数据（json）
 */
public class ResponseBean {

    /**
     * The code of the server's token-lost answer.
     */
    public static final int CODE_TOKEN_LOSE = 401;

    public boolean Success;
    public int Code;
    public String Message;
    public JsonElement Data;

    /**
     * The payload as JSON text, or null when there is none.
     */
    public String getData() {
        // A JSON null payload counts as none; an object comes back as its JSON text.
        return Data == null || Data.isJsonNull() ? null : Data.toString();
    }
}
