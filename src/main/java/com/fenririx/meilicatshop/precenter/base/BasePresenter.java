/*
 * Holds the view and service a presenter works with, and rejects null for either one at
 * construction. Navigation calls go straight to the view. resume, pause and count are empty hooks
 * for subclasses to override.
 */
package com.fenririx.meilicatshop.precenter.base;

import com.fenririx.meilicatshop.model.logic.base.BaseService;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataView;

import java.io.Serializable;

public abstract class BasePresenter<L extends LoadDataView,A extends BaseService> {

    protected L dataView;
    protected A service;

    public void resume(){};
    public void pause(){};

    public BasePresenter(L dataView, A service) {

        if (dataView == null || service == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null!!!");
        }
        this.dataView = dataView;
        this.service = service;
    }

    public void count(String memberId,String code){};

    /**
     * requestCode is passed to the view unchanged.
     */
    public void renderToActivity(Class clazz, Integer requestCode) {
        dataView.renderToActivity(clazz, requestCode);
    }

    public void renderToActivityForData(Class clazz,String[] keys,Serializable[] data,Integer requestCode) {
        dataView.renderToActivityForData(clazz,keys,data,requestCode);
    }
}
