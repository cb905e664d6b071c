/*
 * Carries a parsed response to PostUI callbacks; MyAsynTask fills only msgBox, result and om, so
 * status, errorMsg and body keep their defaults there.
 */
package com.fenririx.meilicatshop.model.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 将服务器返回的数据解析完毕的包裹类
 * 
 */
public class ResponseResult<T> {
    public int status;
    public String errorMsg = "";
    public String body = "";
    public T result;
    public String msgBox = "";
    // 获取ServiceResponseJson的om
    public Map<String, Object> om = new HashMap<String, Object>();
}
