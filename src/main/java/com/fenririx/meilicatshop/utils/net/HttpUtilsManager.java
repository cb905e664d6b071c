/*
 * Sends requests through one shared xUtils HttpUtils client: a POST with query-string parameters,
 * a GET with a hand-built query, a download, and a POST that wraps all parameters as one JSON
 * string. Results go to the caller's RequestCallBack. The client is created lazily by whichever
 * method runs first. Its thread pool is ten if getInstance creates it, and six if a send method
 * does.
 */
package com.fenririx.meilicatshop.utils.net;

import android.net.Uri;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class HttpUtilsManager {
    /**
     * Shared by all four methods; kept separate from HttpUtil's client.
     */
    private static HttpUtils httpUtils;
    public static HttpUtils getInstance(){
        if(httpUtils == null){
            httpUtils = new HttpUtils(IConstant.CONNECTIONTIMEOUT);
            httpUtils.configRequestThreadPoolSize(10);
            httpUtils.configResponseTextCharset("UTF-8");
        }

        return httpUtils;
    }
    /**
     * Pairs are added by index from paramsValue, so paramsName must be at least as long. Null or
     * empty values send no parameters, and the pairs travel as query-string parameters of a POST.
     */
    public static void sendRequest(String requestUrl, String[] paramsName, String[] paramsValue,
                                   RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        if(paramsValue != null && paramsValue.length > 0){
            for (int i = 0;i<paramsValue.length;i++){
                params.addQueryStringParameter(paramsName[i], paramsValue[i]);
            }
        }
        if(httpUtils==null){
            httpUtils = new HttpUtils(IConstant.CONNECTIONTIMEOUT);
            httpUtils.configRequestThreadPoolSize(6);
            httpUtils.configResponseTextCharset("UTF-8");
        }

        httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, params, callBack);
    }
    public static void sendRequest_get(String requestUrl, String[] paramsName, String[] paramsValue,
                                   RequestCallBack<String> callBack){
        // Values are URL-encoded and a trailing & is left, e.g. a=1, b=2 gives url?a=1&b=2&.
        StringBuilder sb = new StringBuilder(requestUrl);
        // Null or empty values leave the URL untouched, with no ? appended.
        if(paramsValue != null && paramsValue.length > 0){
            sb.append("?");
            for (int i = 0;i<paramsValue.length;i++){
                String pName = paramsName[i];
                String pValue = paramsValue[i];
              sb.append(pName);
                sb.append("=");
                sb.append(Uri.encode(pValue));
                sb.append("&");
            }

        }
        if(httpUtils==null){
            httpUtils = new HttpUtils(IConstant.CONNECTIONTIMEOUT);
            httpUtils.configRequestThreadPoolSize(6);
            httpUtils.configResponseTextCharset("UTF-8");
        }

        httpUtils.send(HttpRequest.HttpMethod.GET, sb.toString(), callBack);
    }
    /**
     * Saves the response at url to the target path and reports through the File callback.
     */
    public static void download(String url, String target, RequestCallBack<File> requestCallBack){
        getInstance().download(url, target, requestCallBack);
    }

    /**
     * Puts the pairs in a map, so a repeated name keeps its last value. It then sends the whole
     * request bean in fastjson form as the single jsonData parameter of a POST; with no values,
     * jsonData is sent empty.
     */
    public static void asynCall(String requestUrl, String[] paramsName, String[] paramsValue,
                                RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        Map<String,String> paramList = new HashMap<String,String>();
        try{
            if(paramsValue != null && paramsValue.length > 0) {
                for (int i = 0; i < paramsValue.length; i++) {
                    paramList.put(paramsName[i],paramsValue[i]);
                }
                HttpRequestBean httpRequestBean = new HttpRequestBean(paramList);
                String jsonData= httpRequestBean.toJson();
                params.addQueryStringParameter("jsonData", jsonData);
            }else{
                params.addQueryStringParameter("jsonData", "");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if(httpUtils==null){
            httpUtils = new HttpUtils(IConstant.CONNECTIONTIMEOUT);
            httpUtils.configRequestThreadPoolSize(6);
            httpUtils.configResponseTextCharset("UTF-8");
        }

        httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, params, callBack);
    }
}
