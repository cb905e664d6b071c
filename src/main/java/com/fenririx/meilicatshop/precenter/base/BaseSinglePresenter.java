/*
 * Base for presenters that fetch a single result of type R. getPostUI builds a callback that sends
 * a successful ResponseResult to refreshView and an error message to loadFailView; both are
 * supplied by the subclass. The constructor rejects a null view or service. The paged subclasses
 * add a status-aware getPostUI(int) next to this one.
 */
package com.fenririx.meilicatshop.precenter.base;

import com.fenririx.meilicatshop.model.logic.base.BaseService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataView;

import java.io.Serializable;

public abstract class BaseSinglePresenter<R, L extends LoadDataView, A extends BaseService> {

    protected L dataView;
    protected A service;

    public void resume() {
    }

    ;

    public void pause() {
    }

    ;

    public BaseSinglePresenter(L dataView, A service) {

        if (dataView == null || service == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null!!!");
        }
        this.dataView = dataView;
        this.service = service;
    }

    public void count(String memberId, String code) {
    }

    ;

    /**
     * Each call returns a new callback, and every success goes to refreshView.
     */
    public MyAsynTask.PostUI<R> getPostUI() {
        return new MyAsynTask.PostUI<R>() {
            @Override
            public void onSuccessPostUI(ResponseResult<R> result) {
                refreshView(result);
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                loadFailView(errorMsg);
            }
        };
    }

    protected abstract void refreshView(ResponseResult<R> result);

    protected abstract void loadFailView(String errorMsg);

    /**
     * Hands the key and value arrays to the view unchanged.
     */
    public void renderToActivityForData(Class clazz, String[] keys, Serializable[] data, Integer requestCode) {
        dataView.renderToActivityForData(clazz, keys, data, requestCode);
    }
}
