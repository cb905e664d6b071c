// Stand-in for xUtils' HttpUtils: requests over HttpURLConnection on a thread pool, results on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each request on a fixed thread pool built at the first request, over HttpURLConnection,
 * then reads the whole answer as text or streams it into a file. Success or failure is posted to
 * the main thread through a Handler, and a status outside 2xx counts as a failure.
 */
public class HttpUtils {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Used as both the connect and the read timeout, in milliseconds. */
    private final int connTimeout;
    private int threadPoolSize = 3;
    private String responseTextCharset = "UTF-8";
    private ExecutorService executor;

    public HttpUtils(int connTimeout) {
        this.connTimeout = connTimeout;
    }

    /** Takes effect when the pool is built, at the first request. */
    public void configRequestThreadPoolSize(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }

    public void configResponseTextCharset(String charset) {
        this.responseTextCharset = charset;
    }

    /**
     * send and download return nothing in this stub, unlike xUtils, where they return an
     * HttpHandler through which the caller can cancel the request.
     */
    public void send(HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    /** The params go into the URL's query string for GET and POST alike; the answer is read as text. */
    public void send(final HttpMethod method, String url, RequestParams params, final RequestCallBack<String> callBack) {
        String query = params == null ? "" : params.getQueryString();
        final String requestUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
        executor().execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = connect(method, requestUrl);
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    copy(connection.getInputStream(), body);
                    deliverSuccess(callBack, new String(body.toByteArray(), responseTextCharset));
                } catch (IOException e) {
                    deliverFailure(callBack, e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /** Fetches url with GET into the file target, creating its folder, and delivers that file. */
    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        executor().execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = connect(HttpMethod.GET, url);
                    File file = new File(target);
                    File folder = file.getParentFile();
                    if (folder != null) {
                        folder.mkdirs();
                    }
                    OutputStream out = new FileOutputStream(file);
                    try {
                        copy(connection.getInputStream(), out);
                    } finally {
                        out.close();
                    }
                    deliverSuccess(callBack, file);
                } catch (IOException e) {
                    deliverFailure(callBack, e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(threadPoolSize);
        }
        return executor;
    }

    /** Opens the request and fails unless the server answers with a 2xx status. */
    private HttpURLConnection connect(HttpMethod method, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(connTimeout);
        connection.setReadTimeout(connTimeout);
        connection.setRequestMethod(method.name());
        if (method == HttpMethod.POST) {
            // An empty body, so the request carries Content-Length: 0.
            connection.setDoOutput(true);
            connection.getOutputStream().close();
        }
        int code = connection.getResponseCode();
        if (code < 200 || code >= 300) {
            String message = connection.getResponseMessage();
            connection.disconnect();
            throw new IOException("HTTP " + code + " " + message);
        }
        return connection;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
    }

    private <T> void deliverSuccess(final RequestCallBack<T> callBack, final T result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(result);
            }
        });
    }

    private void deliverFailure(final RequestCallBack<?> callBack, final IOException error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
