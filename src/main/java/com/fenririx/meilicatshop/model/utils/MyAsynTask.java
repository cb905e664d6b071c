/*
 * Runs a subclass's request on a shared pool of five threads, then hands the outcome to one PostUI
 * callback on the shared SinglerHandler's thread. executeOnThread creates HttpUtil.pool on first
 * use and queues one job, which calls doBackGroundexcute and posts the dispatch with zero delay.
 * The dispatch switches on the response's msg code: the error code goes to onFailPostUI, the
 * success code builds a ResponseResult for onSuccessPostUI, and the login code broadcasts a
 * "LOGIN" intent and calls neither callback. postUI is set to null after the first dispatch, so
 * each task instance delivers at most one callback.
 */
package com.fenririx.meilicatshop.model.utils;

import android.content.Intent;

import com.fenririx.meilicatshop.utils.StringUtils;
import com.fenririx.meilicatshop.utils.net.HttpResponseBean;
import com.fenririx.meilicatshop.utils.net.HttpUtil;
import com.fenririx.meilicatshop.utils.net.IConstant;
import com.fenririx.meilicatshop.views.commons.FenririxApp;

import java.util.concurrent.Executors;

/**
 * 执行线程池之前和之后的回调
 * 
 */
public abstract class MyAsynTask<T> {

    private long mainThreadId; // 主线程id
    private static SinglerHandler handler = SinglerHandler.getInstance();

    public MyAsynTask(PostUI<T> postUI) {
        this.postUI = postUI;
    }

    private PostUI<T> postUI;

    /**
     * Runs on a pool thread; returning null makes the dispatch report "load fail" through
     * onFailPostUI.
     */
    protected abstract HttpResponseBean<T> doBackGroundexcute();

    public interface PostUI<T> {
        void onSuccessPostUI(ResponseResult<T> result);

        void onFailPostUI(String errorMsg);
    }

    public void executeOnThread() {
        mainThreadId = Thread.currentThread().getId();// 获取主线程id
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Lowers the priority of the pool thread running the request, not of the caller.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                final HttpResponseBean<T> responseBean = doBackGroundexcute();
                // Posting to the shared handler moves the callbacks off the pool thread onto that
                // handler's looper thread.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (postUI != null) {
                            if (responseBean != null) {
                                // A msg code that matches none of the three cases calls no
                                // callback, but postUI is still cleared afterwards.
                                switch (responseBean.getMsg()) {
                                case IConstant.SERVICE_RESULT_ERROR:
                                    // A non-empty body wins over msgBox as the error text.
                                    if (!StringUtils.isEmpty(responseBean.getBody())) {
                                        postUI.onFailPostUI(responseBean.getBody());
                                    } else {
                                        postUI.onFailPostUI(responseBean.getMsgBox());
                                    }
                                    break;
                                case IConstant.SERVICE_RESULT_SUCCESS:
                                    ResponseResult<T> result = new ResponseResult<T>();
                                    result.msgBox = responseBean.getMsgBox();
                                    // With no data, result.result stays null, so success callbacks
                                    // receive a null payload.
                                    if (responseBean.getData() != null) {
                                        result.result = responseBean.getData();
                                    }
                                    // 传递附加的om数据
                                    result.om = responseBean.om;
                                    postUI.onSuccessPostUI(result);
                                    break;
                                case IConstant.SERVICE_RESULT_LOGIN:
                                    Intent loginIntent = new Intent();
                                    loginIntent.setAction("LOGIN");
                                    FenririxApp.getAppContext().sendBroadcast(loginIntent);
                                    break;
                                }
                            } else {
                                postUI.onFailPostUI("load fail");
                            }
                            // Clearing the callback makes a later dispatch from this instance
                            // silent.
                            postUI = null;
                        }
                    }
                }, 0);
            }
        };
        // Created on first use and then reused by every later task that reaches this check.
        if (HttpUtil.pool == null) {
            HttpUtil.pool = Executors.newFixedThreadPool(5);
        }
        HttpUtil.pool.execute(run);
    }

}
