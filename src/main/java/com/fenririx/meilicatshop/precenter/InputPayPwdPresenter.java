/*
 * Checks the user's payment password with the server and, once it passes, submits the pending
 * order held in orderInfo. The order submission starts only from the validation success callback
 * and reuses the same password. After a successful submit the cart is flagged for update. The flow
 * then moves to a payment-method screen or a payment-success screen, depending on the_third_party.
 */
package com.fenririx.meilicatshop.precenter;

import android.text.TextUtils;

import com.fenririx.meilicatshop.model.entity.order.ConfirmOrderInfo;
import com.fenririx.meilicatshop.model.logic.ECService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BasePresenter;
import com.fenririx.meilicatshop.views.activity.PayWayActivity;
import com.fenririx.meilicatshop.views.activity.PayforSuccessActivity;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataView;

import java.io.Serializable;

/** 输入支付密码验证 的Presenter **/
public class InputPayPwdPresenter extends BasePresenter<LoadDataView, ECService> {

	/**
	 * Must be set before validatePaypwd succeeds; if it is still null, the user sees a message and
	 * no order is sent.
	 */
	public ConfirmOrderInfo orderInfo;
	/**
	 * When true, a successful order leads to PayWayActivity with the returned order number;
	 * otherwise it leads to PayforSuccessActivity.
	 */
	public boolean the_third_party;

	public InputPayPwdPresenter(LoadDataView dataView, ECService service) {
		super(dataView, service);
	}

	public void validatePaypwd(final String paypwd) {
		if (TextUtils.isEmpty(paypwd)) {
			dataView.showMsg("密码不能为空");
		} else {
			dataView.showDialog();
			service.validatePaypwd(paypwd, new MyAsynTask.PostUI<String>() {
				
				@Override
				public void onSuccessPostUI(ResponseResult<String> response) {
					dataView.hideDialog();
					if (null == orderInfo) {
						dataView.showMsg("参数为空");
					} else {
						// Maps the order fields onto submitOrder: deliveryId becomes the delivery
						// method, deliveryName its text, shop_use_price the shopping card amount
						// and fenririx_use_price the fenririx amount.
						submitOrder(orderInfo.cartProductIds, orderInfo.deliveryAddressId, orderInfo.deliveryId, orderInfo.deliveryName, orderInfo.shop_use_price, 
									orderInfo.fenririx_use_price, orderInfo.redPacketIds, paypwd, orderInfo.token, orderInfo.comment);
					}
				}
				
				@Override
				public void onFailPostUI(String errorMsg) {
					dataView.hideDialog();
					dataView.showMsg(errorMsg);
				}
			});
		}
	}

	public void submitOrder(String cartProductIds, String deliveryAddressId, String deliveryMethod, String deliveryMethodString, 
			double shoppingCardMoney, double fenririxMoney, String redPacketIds, String fenriRixZFW, String orderToken, String comment) {
		service.submitOrder(cartProductIds, deliveryAddressId, deliveryMethod, deliveryMethodString, shoppingCardMoney, 
				fenririxMoney, redPacketIds, fenriRixZFW, orderToken, comment, new MyAsynTask.PostUI<String>() {
			
			@Override
			public void onSuccessPostUI(ResponseResult<String> response) {
				dataView.hideDialog();
				dataView.getApp().appCacheInfo.toUpdateCart = true;
				if (the_third_party) {
					dataView.renderToActivityForData(PayWayActivity.class, new String[]{"orderno"}, new Serializable[]{response.result}, null);
				} else {
					dataView.renderToActivity(PayforSuccessActivity.class, null);
				}
				// The password screen is closed after navigating, whichever target was chosen.
				dataView.destroy();
			}
			
			@Override
			public void onFailPostUI(String errorMsg) {
				dataView.hideDialog();
				dataView.showMsg(errorMsg);
			}
		});
	}

}
