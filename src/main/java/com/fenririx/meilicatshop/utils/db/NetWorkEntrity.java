package com.fenririx.meilicatshop.utils.db;

/**
 * A cached response row for DbUtils: id is the key, url the request, dataJson the body.
 */
public class NetWorkEntrity {
    private int id;
    private String url;
    private String dataJson;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }
}
