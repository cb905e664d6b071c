/*
 * Starts a payment for an order through the e-commerce service, with one method per payment
 * channel. Both methods handle the reply the same way: the success callback does nothing, and the
 * failure callback passes its message to PayWebActivity as the webUrl extra, so the payment web
 * page is opened from the failure path.
 */
package com.fenririx.meilicatshop.precenter;

import com.fenririx.meilicatshop.model.logic.ECService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BasePresenter;
import com.fenririx.meilicatshop.views.activity.PayWebActivity;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataView;

import java.io.Serializable;

public class PayPresenter extends BasePresenter<LoadDataView, ECService> {

    public PayPresenter(LoadDataView dataView, ECService service) {
        super(dataView, service);
    }

    public void aliPay(final String orderNo){
        service.aliPay(orderNo, new MyAsynTask.PostUI<String>() {
            @Override
            public void onSuccessPostUI(ResponseResult<String> resultObj) {

            }

            @Override
            public void onFailPostUI(String errorMsg) {
                // The message string is wrapped as a Serializable extra under the key webUrl;
                // chinaPay below does the same.
                dataView.renderToActivityForData(PayWebActivity.class, new String[]{"webUrl"}, new Serializable[]{errorMsg}, null);
            }
        });
    }

    public void chinaPay(String orderNo){

        service.chinaPay(orderNo, new MyAsynTask.PostUI<String>() {
            @Override
            public void onSuccessPostUI(ResponseResult<String> resultObj) {

            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.renderToActivityForData(PayWebActivity.class, new String[]{"webUrl"}, new Serializable[]{errorMsg}, null);
            }
        });

    }

}
