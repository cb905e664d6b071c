/*
 * Holds one request's parameters, its method and its options for HttpUtil, and serializes itself
 * to JSON for HttpUtilsManager.asynCall.
 */
package com.fenririx.meilicatshop.utils.net;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

public class HttpRequestBean {

    /**
     * These are top-level keys that HttpUtil copies from the raw response body into the response
     * bean's om map after a successful reply, pairing each key with its value in the same order.
     */
    public String[] jsonKeys;

    /**
     * Set this to HttpUtil.POST or HttpUtil.GET. HttpUtil sends every other value as POST.
     */
    private int httpMethod = HttpUtil.POST;

    /**
     * When true and a phone parameter is cached, HttpUtil appends it to GET query strings.
     */
    private boolean withPhoneParams = true;

    /**
     * Parallel lists used only for GET query strings: index i pairs a name with its value, so
     * values needs at least as many entries as names. POST ignores both lists.
     */
    private List<String> paramNames;
    private List<String> paramVules;
    private Map<String, String> paramList;

    public HttpRequestBean() {
    }

    public HttpRequestBean(List<String> paramNames, List<String> paramVules) {
        this.paramNames = paramNames;
        this.paramVules = paramVules;
    }

    public HttpRequestBean(Map<String, String> paramList) {
        this.paramList = paramList;
    }

    public List<String> getParamNames() {
        return paramNames;
    }

    public List<String> getParamVules() {
        return paramVules;
    }

    public void setWithPhoneParams(boolean withPhoneParams) {
        this.withPhoneParams = withPhoneParams;
    }

    public boolean isWithPhoneParams() {
        return withPhoneParams;
    }

    public void setHttpMethod(int httpMethod) {
        this.httpMethod = httpMethod;
    }

    public int getHttpMethod() {
        return httpMethod;
    }

    public Map<String, String> getParamList() {
        return paramList;
    }

    public void setParamList(Map<String, String> paramList) {
        this.paramList = paramList;
    }

    public boolean getCache;

    /**
     * fastjson writes the getters and public fields, so the output carries httpMethod,
     * withPhoneParams, jsonKeys and getCache alongside paramList.
     */
    public String toJson() {
        return JSON.toJSONString(this);
    }
}
