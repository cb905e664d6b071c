/*
 * Runs the app's HTTP requests over one shared Apache client with a persistent cookie store, and
 * parses JSON replies into typed response beans. A caller hands an HttpBean to asynCall (a fixed
 * pool) or to asynCallByTask (MyAsynTask). Both call getResponseBean, which takes the bean's
 * request, picks GET or POST in getResponseBody, parses the body with fastjson and converts the
 * data to the bean's recorded type. Fetch and parse failures come back as error beans, not
 * exceptions. The client, the cookie store and the last response's headers are static state shared
 * by every request on every thread.
 */
package com.fenririx.meilicatshop.utils.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.utils.db.DBManger;
import com.fenririx.meilicatshop.utils.db.NetWorkEntrity;
import com.fenririx.meilicatshop.views.commons.FenririxApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;
import org.json.JSONStringer;

public class HttpUtil {
    private static final String CHARSET = "UTF-8";

    /**
     * These are pool limits and millisecond timeouts for getHttpClient. There, the pool wait,
     * connect and read timeouts are set a second time afterwards, so those later values win.
     */
    public static final int MAX_TOTAL_CONNECTIONS = 500;
    public static final int WAIT_TIMEOUT = 15000;
    public static final int MAX_ROUTE_CONNECTIONS = 50;
    public static final int CONNECT_TIMEOUT = 15000;
    public static final int READ_TIMEOUT = 15000;
    /**
     * These method codes go in HttpRequestBean.httpMethod; getResponseBody treats every code
     * except GET as POST.
     */
    public static final int POST = 0;
    public static final int GET = 1;

    /**
     * Lazily built xUtils client, separate from httpclient below and from HttpUtilsManager's own
     * instance.
     */
    private static HttpUtils httpUtils;

    private static DefaultHttpClient httpclient;

    /**
     * Five worker threads run asynCall requests; further calls wait in the queue until a thread is
     * free.
     */
    public static ExecutorService pool = Executors.newFixedThreadPool(5);

    /**
     * Created once in getHttpClient and installed as the client's cookie store, so cookies carry
     * over between requests.
     */
    public static PersistentCookieStore cookieStore = null;

    /**
     * Snapshot of the new client's default cookie list, taken in getHttpClient before it is copied
     * into cookieStore.
     */
    public static List<Cookie> cookies = null;
    /**
     * Headers of the most recent GET or POST response. Each request on any thread overwrites them,
     * and hasUrlAuth reads them.
     */
    private static Header[] headers = null;

    /**
     * Builds the client on first use with a ten-thread request pool and UTF-8 response text, then
     * returns the same instance.
     */
    public static HttpUtils getInstance() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils(IConstant.CONNECTIONTIMEOUT);
            httpUtils.configRequestThreadPoolSize(10);
            httpUtils.configResponseTextCharset(CHARSET);
        }

        return httpUtils;
    }

    /**
     * Builds one shared client on the first call and returns it unchanged afterwards. The context
     * argument is ignored; the cookie store uses the application context. Synchronized, so pool
     * threads making their first requests at once share one client and cookie store.
     */
    public static synchronized DefaultHttpClient getHttpClient(Context context) {

        if (httpclient == null) {
            if (cookieStore == null) {
                cookieStore = new PersistentCookieStore(FenririxApp.getInstance().getApplicationContext());
            }

            HttpParams params = new BasicHttpParams();
            // Redirects are not followed, so the body of a 3xx response is returned to the caller
            // as it is.
            params.setParameter(ClientPNames.HANDLE_REDIRECTS, false);
            ConnManagerParams.setMaxTotalConnections(params, MAX_TOTAL_CONNECTIONS);
            ConnManagerParams.setTimeout(params, WAIT_TIMEOUT);
            ConnPerRouteBean connPerRoute = new ConnPerRouteBean(MAX_ROUTE_CONNECTIONS);
            ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
            HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, CHARSET);
            HttpProtocolParams.setUseExpectContinue(params, true);
            ConnManagerParams.setTimeout(params, 1000);// 从池中获取连接的超时时间
            HttpConnectionParams.setConnectionTimeout(params, IConstant.CONNECTIONTIMEOUT);// 连接超时时间
            HttpConnectionParams.setSoTimeout(params, IConstant.REQUESTTIMEOUT);// 请求超时时间
            // 设置我们的HttpClient只支持HTTP模式
            SchemeRegistry schReg = new SchemeRegistry();
            // Only http on port 80 is registered, so an https URL has no scheme and executing it
            // throws.
            schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            // 使用线程安全的连接管理来创建HttpClient
            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
            httpclient = new DefaultHttpClient(conMgr, params);

            // Any cookies already in the default store are copied into the persistent store before
            // it replaces the default store, so none are lost.
            cookies = httpclient.getCookieStore().getCookies();

            for (Cookie cookie : cookies) {
                cookieStore.addCookie(cookie);
            }

            httpclient.setCookieStore(cookieStore);

        }

        return httpclient;
    }

    /**
     * Parameter values are URL-encoded, so values containing &, = or spaces arrive whole.
     */
    public static String get(Context context, HttpRequestBean httpRequestBean, String url) throws Exception {
        StringBuilder sb = new StringBuilder(url);
        String phoneParam = getAppCachePhoneParam(context);
        sb.append(getParamsStrBuilder(context, httpRequestBean, phoneParam));
        System.out.println(sb.toString());
        HttpGet httget = new HttpGet(sb.toString());
        DefaultHttpClient httpclient = getHttpClient(context);
        if (httpclient == null) return "";
        HttpResponse response = httpclient.execute(httget);
        HttpEntity entity = response.getEntity();
        String body = EntityUtils.toString(entity);
        // The request that finishes last, on any thread, decides what hasUrlAuth sees.
        headers = response.getAllHeaders();
        return body;
    }

    /**
     * Only an Activity context yields the cached phone parameter; any other context gives an empty
     * string. The application must be a FenririxApp or the cast throws.
     */
    private static String getAppCachePhoneParam(Context context) {
        String phoneParam = "";
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            FenririxApp application = (FenririxApp) activity.getApplication();
            phoneParam = application.appCacheInfo.phoneParam;
        }
        return phoneParam;
    }

    /**
     * Builds the query part in the map's iteration order, e.g. {a=1, b=2} becomes ?a=1&b=2, with
     * each value URL-encoded. A null value is appended as the text null. The name/value lists
     * follow the map, and the phone parameters follow when the bean asks for them.
     */
    private static StringBuilder getParamsStrBuilder(Context context, HttpRequestBean httpRequestBean, String phoneParam) {
        StringBuilder sb = new StringBuilder();
        if (httpRequestBean != null) {

            if (httpRequestBean.getParamList() != null && !httpRequestBean.getParamList().isEmpty()) {
                sb.append("?");
                int paramIndex = 0;
                for (Map.Entry<String, String> params : httpRequestBean.getParamList().entrySet()) {
                    sb.append(params.getKey());
                    sb.append("=");
                    sb.append(Uri.encode(params.getValue()));
                    // A separator goes after every entry but the last. With two entries, index 0
                    // differs from size-1 (1) and gets &, while index 1 equals it and gets none,
                    // giving ?a=1&b=2.
                    if (httpRequestBean.getParamList() != null && paramIndex != httpRequestBean.getParamList().size() - 1) {
                        sb.append("&");
                        paramIndex++;
                    }
                }
            }

            if (httpRequestBean.getParamNames() != null && !httpRequestBean.getParamNames().isEmpty()) {
                // Continues a map-built query with & or starts one with ?. If values is shorter
                // than names, get(i) throws IndexOutOfBoundsException.
                sb.append(sb.length() == 0 ? "?" : "&");
                int paramIndex = 0;
                for (int i = 0; i < httpRequestBean.getParamNames().size(); i++) {
                    sb.append(httpRequestBean.getParamNames().get(i));
                    sb.append("=");
                    sb.append(Uri.encode(httpRequestBean.getParamVules().get(i)));

                    if (httpRequestBean.getParamNames() != null && paramIndex != httpRequestBean.getParamNames().size() - 1) {
                        sb.append("&");
                        paramIndex++;
                    }
                }
            }

            // The phone parameter is appended verbatim, without URL encoding.
            if (httpRequestBean.isWithPhoneParams() && phoneParam != null && !phoneParam.isEmpty()) {
                sb.append(sb.length() == 0 ? "?" : "&");
                sb.append(phoneParam);
            }
        }
        return sb;
    }

    public static String post(Context context, HttpRequestBean httpRequestBean, String url) throws Exception {

        HttpPost httpost = new HttpPost(url);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // A null bean, or one without a map, sends a POST with no body. POST never sends
        // paramNames/paramVules or the phone parameter.
        if (httpRequestBean == null) {
        } else if (httpRequestBean.getParamList() != null) {
            for (Map.Entry<String, String> params : httpRequestBean.getParamList().entrySet()) {
                nvps.add(new BasicNameValuePair(params.getKey(), params.getValue()));
            }

            // The map entries are form-encoded in UTF-8 as the request body.
            httpost.setEntity(new UrlEncodedFormEntity(nvps, CHARSET));

        }
        DefaultHttpClient httpClient = getHttpClient(context);
        HttpResponse response = httpClient.execute(httpost);

        HttpEntity entity = response.getEntity();

        String body = EntityUtils.toString(entity);
        headers = response.getAllHeaders();
        return body;
    }

    /**
     * Reads until the stream ends, in 8 KB chunks, and decodes the bytes with the platform's
     * default charset; the input stream is left open.
     */
    private static String readToByteArray(InputStream ins) throws IOException {
        ByteArrayOutputStream bous = new ByteArrayOutputStream();
        byte[] buf = new byte[1024 * 8];
        while (true) {
            int len = ins.read(buf);
            if (len == -1) break;
            bous.write(buf, 0, len);
            bous.flush();
        }
        bous.close();
        return new String(bous.toByteArray());
    }

    /**
     * Wraps the body and its URL in a NetWorkEntrity and hands it, with funtionCode, to
     * DBManger.saveOrUpdate.
     */
    private static void saveToDB(Context context, String dbUrl, String body, String funtionCode) throws DbException {
        NetWorkEntrity entrity = new NetWorkEntrity();
        entrity.setDataJson(body);
        entrity.setUrl(dbUrl);
        DBManger.getInstance(context).saveOrUpdate(entrity, funtionCode);
    }

    /**
     * Returns at once. The request runs on a pool thread, and callBack is called on that same
     * worker thread with a bean that is never null.
     */
    @SuppressWarnings("unchecked")
    public static <T> void asynCall(final Context context, final HttpBean<T> httpBean, final String url) {
        final Type responseClass = httpBean.getResponseClass();
        // The pool field is public, so it is rebuilt here if something has set it to null.
        if (pool == null) {
            pool = Executors.newFixedThreadPool(5);
        }
        pool.execute(new Runnable() {

            @SuppressWarnings("unchecked")
            public void run() {
                HttpResponseBean<T> responseBean = getResponseBean(context, httpBean, url, responseClass);
                httpBean.callBack(responseBean);
            }
        });
    }

    /**
     * Takes the same request path as asynCall, but runs it through MyAsynTask; doBackGroundexcute
     * returns the bean for the task to hand to postUI.
     */
    @SuppressWarnings("unchecked")
    public static <T> void asynCallByTask(final Context context, final HttpBean<T> httpBean, final String url,
            MyAsynTask.PostUI<T> postUI) {
        final Type responseClass = httpBean.getResponseClass();
        MyAsynTask<T> task = new MyAsynTask<T>(postUI) {

            @Override
            protected HttpResponseBean<T> doBackGroundexcute() {
                HttpResponseBean<T> responseBean = getResponseBean(context, httpBean, url, responseClass);
                return responseBean;
            }

        };

        task.executeOnThread();

    }

    /**
     * Works in two stages. A fetch failure returns an error bean with the busy message and no
     * body. A parse exception returns the same message with the raw body attached. A body that
     * parses to null returns the parse-failed message.
     */
    private static <T> HttpResponseBean<T> getResponseBean(Context context, HttpBean<T> httpBean, String url, Type responseClass) {
        HttpResponseBean<T> responseBean = null;
        String body;
        HttpRequestBean httpRequestBean = httpBean.getHttpRequestBean();
        try {
            body = getResponseBody(context, url, httpRequestBean);
        } catch (Exception e) {
            System.err.println("response is null ----exception-----------------------------");
            responseBean = new HttpResponseBean<T>();
            responseBean.setMsg(IConstant.SERVICE_RESULT_ERROR);
            responseBean.setMsgBox("网络忙，请稍候再试。");
            return responseBean;
        }

        try {
            System.out.println("response body ---->>>" + body);
            // T is a type variable here, so fastjson cannot resolve it. Nested data therefore
            // arrives as a JSONObject or JSONArray, and setResponseData converts it using
            // responseClass.
            TypeReference<HttpResponseBean<T>> type = new TypeReference<HttpResponseBean<T>>() {
            };
            responseBean = JSON.parseObject(body, type);
            if (responseBean != null) {
                // Conversion and key copying run only on the success code; any other code is
                // returned with data left as parsed.
                if (responseBean.getMsg() == IConstant.SERVICE_RESULT_SUCCESS) {
                    T data = responseBean.getData();
                    if (data != null) {
                        setResponseData(responseClass, responseBean, data);
                    }

                    // A null httpRequestBean (a POST with no body) has no jsonKeys to copy.
                    if (httpRequestBean != null && httpRequestBean.jsonKeys != null && httpRequestBean.jsonKeys.length > 0) {
                        // getObject returns values in jsonKeys order, so index i pairs key i with
                        // its value, and a key missing from the body is stored with null.
                        List<Object> objs = getObject(body, httpRequestBean.jsonKeys);
                        for (int i = 0; i < objs.size(); i++) {
                            responseBean.om.put(httpRequestBean.jsonKeys[i], objs.get(i));
                        }
                    }

                }
            } else {
                System.err.println("response is null ---------------------------------");
                responseBean = new HttpResponseBean<T>();
                responseBean.setMsg(IConstant.SERVICE_RESULT_ERROR);
                responseBean.setMsgBox("数据解析失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("response is null ----exception-----------------------------");
            responseBean = new HttpResponseBean<T>();
            responseBean.setMsg(IConstant.SERVICE_RESULT_ERROR);
            responseBean.setMsgBox("网络忙，请稍候再试。");
            responseBean.setBody(body);
        }
        return responseBean;
    }

    /**
     * Re-parses a JSONObject or JSONArray as text into responseClass; e.g. {"id":1} with
     * responseClass User becomes a User. Strings, numbers and other values are stored unchanged.
     */
    private static <T> void setResponseData(Type responseClass, HttpResponseBean<T> responseBean, T data) {
        if (data != null) {
            if (data instanceof JSONObject) {
                JSONObject jObject = (JSONObject) data;
                T javaObject = JSON.parseObject(jObject.toJSONString(), responseClass);
                responseBean.setData(javaObject);
            } else if (data instanceof JSONArray) {
                JSONArray jObjectArray = (JSONArray) data;
                T jObject = JSON.parseObject(jObjectArray.toJSONString(), responseClass);
                responseBean.setData(jObject);
            } else if (data instanceof JSONStringer) {
                responseBean.setData(data);
            } else {
                responseBean.setData(data);
            }
        }
    }

    /**
     * With a null context the request is always a POST, whatever the bean says. Otherwise GET goes
     * through get(), while POST, a null bean or any other code goes through post().
     */
    private static String getResponseBody(Context context, final String url, HttpRequestBean httpRequestBean) throws Exception {
        String result = "";
        if (context == null) {
            result = post(context, httpRequestBean, url);
            return result;
        }
        StringBuilder dbUrlSb = new StringBuilder(url);
        String phoneParam = getAppCachePhoneParam(context);
        dbUrlSb.append(getParamsStrBuilder(context, httpRequestBean, phoneParam));
        String dbUrl = dbUrlSb.toString();

        boolean isNetworkAvailable = HttpUtil.isNetworkConnected(context);
        if (httpRequestBean == null) {
            result = post(context, httpRequestBean, url);
        } else if (httpRequestBean.getHttpMethod() == POST) {
            result = post(context, httpRequestBean, url);
        } else if (GET == httpRequestBean.getHttpMethod()) {
            result = get(context, httpRequestBean, url);
        } else {
            result = post(context, httpRequestBean, url);
        }
        return result;
    }

    /**
     * Closes only connections the manager already counts as expired; live pooled connections and
     * the client itself stay.
     */
    public static void closeConnections() {
        if (httpclient != null) {
            httpclient.getConnectionManager().closeExpiredConnections();
        }
    }

    public static void clearCookie() {
    }

    /**
     * 读取asset文件夹内文件
     */
    public static String getFromAsset(Context context, String fileName) {
        String result = "";
        try {
            InputStream in = context.getResources().getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read. Any exception is
            // printed and leaves the result empty.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            result = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise returns the
     * active network's isAvailable value.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 取出指定Type类型
     * 
     * @param type
     * @return 实体类
     */
    public static Class<?> getClass(Type type) {
        Class<?> clazz = null;
        // A plain class is returned as is, a generic type such as List<String> gives List, and any
        // other Type, such as a wildcard or type variable, gives null.
        if (type instanceof Class<?>) {
            clazz = (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            Type rawType = ((ParameterizedType) type).getRawType();
            if (rawType instanceof Class<?>) {
                clazz = (Class<?>) rawType;
            } else {
                clazz = HttpUtil.getClass(rawType);
            }
        }
        return clazz;
    }

    /**
     * Parses json as an object and looks up each key in order, adding null for missing ones. When
     * fastjson yields no object, the result is null, not an empty list.
     */
    public static List<Object> getObject(String json, String[] keys) {
        List<Object> objects = new ArrayList<Object>();
        JSONObject jo = JSON.parseObject(json);
        if (jo == null) {
            objects = null;
        } else {
            for (String k : keys) {
                Object obj = jo.get(k);
                objects.add(obj);
            }
        }
        return objects;
    }

    /**
     * Returns false only when the url contains the shop host and the last stored response carried
     * a nologin_Return header. It returns true in every other case, including an empty url or no
     * stored headers.
     */
    private static boolean hasUrlAuth(String url) {
        if (TextUtils.isEmpty(url) || !url.contains("http://m.shop.example") || headers == null) {
            return true;
        }
        boolean result = false;
        for (Header header : headers) {
            if (header != null) {
                String headerName = header.getName();
                if ("nologin_Return".equals(headerName)) {
                    return result;
                }
            }
        }
        return true;
    }

}
