package com.fenririx.meilicatshop.utils.net;

import java.util.HashMap;
import java.util.Map;

/**
 * The server's JSON envelope: msg 0 fail, 1 success, 2 not logged in; msgBox the message; data the
 * payload; body the raw text when parsing failed.
 */
public class HttpResponseBean<T> {
    private int msg;
    private String msgBox;
    private String body;
    private T data;
    /**
     * Extra top-level values, filled by HttpUtil for the request's jsonKeys.
     */
    public Map<String, Object> om = new HashMap<String, Object>();

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }

    public String getMsgBox() {
        return msgBox;
    }

    public void setMsgBox(String msgBox) {
        this.msgBox = msgBox;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
