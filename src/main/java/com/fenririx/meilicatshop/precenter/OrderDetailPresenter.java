/*
 * Loads one order in two chained steps: the order detail by order number, then its delivery
 * address by the id found in that detail, which is attached to the order before the view is
 * refreshed. The loading dialog opened by the first step stays up until the address step ends or
 * the first step fails. updateOrder and renderToAssessment act on an order that has already been
 * loaded.
 */
package com.fenririx.meilicatshop.precenter;

import com.fenririx.meilicatshop.model.entity.AddressEntity;
import com.fenririx.meilicatshop.model.entity.order.OrderEntity;
import com.fenririx.meilicatshop.model.logic.MemberService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BasePresenter;
import com.fenririx.meilicatshop.utils.crop.util.Log;
import com.fenririx.meilicatshop.views.activity.OrderAssessmentActivity;
import com.fenririx.meilicatshop.views.activity.OrderDetailActivity;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataView;

import java.io.Serializable;

public class OrderDetailPresenter extends BasePresenter<LoadDataView,MemberService> {
	private OrderEntity data;

	public OrderDetailPresenter(LoadDataView dataView, MemberService service) {
		super(dataView, service);
	}

	public void getOrderDetailFromService(String orderNo){
		dataView.showDialog();
		service.getDetailByOrderNo(orderNo, new MyAsynTask.PostUI<OrderEntity>() {
			@Override
			public void onSuccessPostUI(ResponseResult<OrderEntity> result) {
				try {
					// If the result is null, reading its delivery address id throws, and the catch
					// shows a fixed error text and hides the dialog.
					data = null;
					data = result.result;
					// The dialog is not hidden here; the address request hides it when it succeeds
					// or fails.
					getDeliveryAddressFromService(data.getDeliveryAddressId());
				} catch (Exception e) {
					dataView.showMsg("加载数据失败");
					Log.e("getOrderDetailFromService error:" + e.getMessage());
					dataView.hideDialog();
				}
			}

			@Override
			public void onFailPostUI(String errorMsg) {
				dataView.hideDialog();
				dataView.showMsg(errorMsg);
			}
		});
	}

	/**
	 * Needs data to be loaded first, since the address is stored on the current order.
	 */
	public void getDeliveryAddressFromService(String deliveryId){
		service.getDeliverAddressById(deliveryId, new MyAsynTask.PostUI<AddressEntity>() {
			@Override
			public void onSuccessPostUI(ResponseResult<AddressEntity> result) {
				dataView.hideDialog();
				data.setReceiveAddress(result.result);
				dataView.showRefreshView(null);
			}

			@Override
			public void onFailPostUI(String errorMsg) {
				dataView.hideDialog();
				dataView.showMsg(errorMsg);
			}
		});
	}

	/**
	 * The status is changed on the local order only after the server accepts the update, so a
	 * failure leaves the shown status as it was.
	 */
	public void updateOrder(String orderNo, final int status){
		dataView.showDialog();
		service.updateOrder(orderNo, status, new MyAsynTask.PostUI<String>() {
			@Override
			public void onSuccessPostUI(ResponseResult<String> result) {
				dataView.hideDialog();
				data.setStatus(status);
				dataView.showRefreshView(null);
			}

			@Override
			public void onFailPostUI(String errorMsg) {
				dataView.hideDialog();
				dataView.showMsg(errorMsg);
			}
		});
	}

	/**
	 * Opens the assessment screen with the order number under INTENT_KEY_ORDER_NO and
	 * REQUEST_ASSESSMENT as request code, so the result returns to the detail activity.
	 */
	public void renderToAssessment(String orderNo){
		dataView.renderToActivityForData(OrderAssessmentActivity.class,new String[]{OrderAssessmentActivity.INTENT_KEY_ORDER_NO},new Serializable[]{orderNo},OrderDetailActivity.REQUEST_ASSESSMENT);
	}

	public OrderEntity getData() {
		return data;
	}
}
