/*
 * Drives the confirm order screen from loading the goods to handing off to payment. getOrderGoods
 * stores the order token and the cart items and sets the price, then calls getOrderOther.
 * getOrderOther fills the addresses and delivery options, preselects the first delivery and keeps
 * the pay password flag. checkOrder validates the address and delivery, builds orderInfo and asks
 * the server to check the order. It then either opens a pay password screen with orderInfo or
 * calls submitOrder directly. A successful submitOrder marks the cart for reload, opens
 * PayWayActivity with the order number and finishes the confirm activity.
 */
package com.fenririx.meilicatshop.precenter;

import com.fenririx.meilicatshop.model.entity.AddressEntity;
import com.fenririx.meilicatshop.model.entity.RedPacketEntity;
import com.fenririx.meilicatshop.model.entity.cart.CartProduct;
import com.fenririx.meilicatshop.model.entity.order.ConfirmOrderInfo;
import com.fenririx.meilicatshop.model.entity.order.DeliveryEntity;
import com.fenririx.meilicatshop.model.entity.order.OrderCart;
import com.fenririx.meilicatshop.model.entity.order.OrderGoods;
import com.fenririx.meilicatshop.model.entity.order.OrderOther;
import com.fenririx.meilicatshop.model.entity.order.RedAndCoupons;
import com.fenririx.meilicatshop.model.logic.ECService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BasePresenter;
import com.fenririx.meilicatshop.utils.StringUtils;
import com.fenririx.meilicatshop.views.activity.ConfirmOrderActivity;
import com.fenririx.meilicatshop.views.activity.InputPayPwdActivity;
import com.fenririx.meilicatshop.views.activity.PayWayActivity;
import com.fenririx.meilicatshop.views.activity.SetPayPwdActivity;
import com.fenririx.meilicatshop.views.viewdata.ConfirmOrderView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConfirmOrderPresenter extends BasePresenter<ConfirmOrderView, ECService> {
    public List<CartProduct> cartProducts = new ArrayList<>();
    public List<OrderCart> orderCarts = new ArrayList<>();
    public List<AddressEntity> addressList = new ArrayList<>();
    public List<DeliveryEntity> deliveryList = new ArrayList<>();
    public ArrayList<RedPacketEntity> redPacketList = new ArrayList<>();
    public DeliveryEntity delivery;    //快递方式
    public double fenririxMoney;  //平台余额
    public double shoppingCardMoney;//店铺余额
    /**
     * getPayPrice sets subprice and payPrice to the same goods total.
     */
    public double subprice; //應繳金額
    public double payPrice;    //实付金额
    public double redPrice;    //红包金额
    public String redPacketIds; //红包ids
    public double fenririx_use_price;    //使用的平台余额
    public double shop_use_price;    //使用的店铺余额
    public String paypassword; //判断是否设置支付密码标记 1：是 0：否
    public OrderOther orderOther;
    public String token;
    public ConfirmOrderInfo orderInfo;
    public int tagPos;
    public String deliveryAddressId;  // 用户收货地址Id
    public boolean the_third_pay;
    public String comment;    //买家留言

    public static final int SHOP_PRICE = 0;
    public static final int BLANCE_PRECE = 1;
    public static final int RED_PRICE = 3; //红包
    /**
     * These are compared with orderOther.paypassword: "0" means no pay password has been set.
     */
    public static final String HAS_PWD = "1";
    public static final String NO_PWD = "0";
    public static final String THE_THIRD_PAY = "the_third_pay";
    public static final String ORDER_PARAMS = "orderParams";
    public static final String ORDER_NO = "orderno";

    public ConfirmOrderPresenter(ConfirmOrderView dataView, ECService ecService) {
        super(dataView, ecService);
    }

    /**
     * Needs deliveryAddressId, which getDefAddress or the caller sets, and delivery, which
     * getOrderOther sets from the first delivery option. Without an address or a delivery only a
     * message is shown.
     */
    public void checkOrder(final String cartProductIds, final String token, final boolean the_third_pay) {
        this.the_third_pay = the_third_pay;
        if (StringUtils.isEmpty(deliveryAddressId)) {
            dataView.showMsg("请先填写收货地址");
        } else if (delivery == null) {
            dataView.showMsg("请选择配送方式");
        } else {
            orderInfo = new ConfirmOrderInfo();
            orderInfo.cartProductIds = cartProductIds;
            orderInfo.deliveryAddressId = deliveryAddressId;
            orderInfo.deliveryId = delivery.id;
            orderInfo.deliveryName = delivery.name;
            orderInfo.fenririx_use_price = fenririx_use_price;
            orderInfo.redPacketIds = redPacketIds;
            orderInfo.shop_use_price = shop_use_price;
            orderInfo.token = this.token;
            orderInfo.comment = comment;
            dataView.showDialog();
            service.checkOrder(cartProductIds, deliveryAddressId, delivery.id, delivery.name, shop_use_price + "", fenririx_use_price + "", redPacketIds, new MyAsynTask.PostUI<String>() {
                @Override
                public void onSuccessPostUI(ResponseResult<String> responseResult) {
                    // A password step is needed only when a balance or a red packet is used. The
                    // flag sent along is true when payPrice is still above zero. For example,
                    // payPrice 0 with fenririx_use_price 50 sends false. When nothing is used, the
                    // order is submitted at once.
                    if (fenririx_use_price > 0 || shop_use_price > 0 || redPrice > 0) {
                        if (payPrice > 0) {
                            toInputPayPwdActivity(true);//第三方支付
                        } else {
                            toInputPayPwdActivity(false);//余额金额抵消非第三方支付
                        }
                    } else {
                        submitOrder(cartProductIds, deliveryAddressId, delivery.id, delivery.name, shop_use_price, fenririx_use_price, redPacketIds, null, token, comment);
                    }
                }

                @Override
                public void onFailPostUI(String s) {
                    dataView.hideDialog();
                    dataView.showMsg(s);
                }
            });
        }
    }

    private void toInputPayPwdActivity(boolean the_third_pay) {
        // orderOther is set here because checkOrder goes on only when delivery is non-null, and
        // both are assigned in the same getOrderOther success. With paypassword "0" the
        // set-password screen opens with a request code, otherwise the input screen opens.
        if (NO_PWD.equals(orderOther.paypassword)) { //没有支付密码
            dataView.renderToActivityForData(SetPayPwdActivity.class, new String[]{THE_THIRD_PAY, ORDER_PARAMS}, new Serializable[]{the_third_pay, orderInfo}, ConfirmOrderActivity.REQUEST_CODE_SET_PAYPWD);
        } else {
            dataView.renderToActivityForData(InputPayPwdActivity.class, new String[]{THE_THIRD_PAY, ORDER_PARAMS}, new Serializable[]{the_third_pay, orderInfo}, null);
        }
    }

    /**
     * 提交订单
     *
     * @param cartProductIds
     * @param deliveryAddressId  用户收货地址Id
     * @param deliveryMethod     配送方式id
     * @param deliveryMethodName 配送方式名字
     * @param shoppingCardMoney  店铺余额--非第三方抵现金额
     * @param fenririxMoney      平台余额--非第三方抵现金额
     * @param redPacketIds
     * @param fenriRixZFW        第三方支付类型
     * @param orderToken         订单 TOKEN
     */
    public void submitOrder(String cartProductIds, String deliveryAddressId, String deliveryMethod, String deliveryMethodName,
                            double shoppingCardMoney, double fenririxMoney, String redPacketIds, String fenriRixZFW, String orderToken, String comment) {
        // The loading dialog opened in checkOrder stays up through the direct path until this
        // callback hides it.
        service.submitOrder(cartProductIds, deliveryAddressId, deliveryMethod, deliveryMethodName, shoppingCardMoney, fenririxMoney, redPacketIds, fenriRixZFW, orderToken, comment,
                new MyAsynTask.PostUI<String>() {
                    @Override
                    public void onSuccessPostUI(ResponseResult<String> responseResult) {
                        dataView.hideDialog();

                        // This flag makes CartPresenter.getCartInfo show its dialog on the next
                        // load, and that load clears the flag.
                        dataView.getApp().appCacheInfo.toUpdateCart = true;
                        dataView.renderToActivityForData(PayWayActivity.class, new String[]{ORDER_NO}, new Serializable[]{responseResult.result}, null);

                        // The confirm activity is finished through the app's reference only when
                        // that reference is non-null.
                        if (dataView.getApp().confirmOrderActivity != null)
                            dataView.getApp().confirmOrderActivity.finish();

                    }

                    @Override
                    public void onFailPostUI(String s) {
                        dataView.hideDialog();
                        dataView.showMsg(s);
                    }
                });
    }

    //    获取会员具备的优惠券和红包json
    public void getMemberCouponsAndRedpacketJson(String cartProductIds) {
        service.getMemberCouponsAndRedpacketJson(cartProductIds, new MyAsynTask.PostUI<RedAndCoupons>() {
            @Override
            public void onSuccessPostUI(ResponseResult<RedAndCoupons> responseResult) {
                // The result list is cast to ArrayList and replaces redPacketList. On failure
                // redPacketList keeps its previous value and the view receives null.
                redPacketList = (ArrayList<RedPacketEntity>) responseResult.result.redPacketList;
                dataView.setRedPacketLay(responseResult.result.redPacketList);
            }

            @Override
            public void onFailPostUI(String s) {
                dataView.setRedPacketLay(null);
            }
        });
    }

    public void getOrderGoods(String cartProductIds) {
        dataView.showDialog();
        service.getOrderGoods(cartProductIds, new MyAsynTask.PostUI<OrderGoods>() {
            @Override
            public void onSuccessPostUI(ResponseResult<OrderGoods> responseResult) {
                dataView.hideDialog();

                // The order token comes from this response and is later placed into orderInfo by
                // checkOrder.
                token = responseResult.result.orderToken;
                cartProducts.clear();
                cartProducts.addAll(responseResult.result.cartProducts);
                dataView.getGoodsAdapter().notifyDataSetChanged();

                dataView.setPrice(getPayPrice());//实付产品总价

                getOrderOther();
            }

            @Override
            public void onFailPostUI(String s) {
                dataView.hideDialog();
                dataView.showMsg(s);
            }
        });
    }

    public double getPayPrice() {
        double price = 0;
        for (CartProduct cartProduct : cartProducts) {
            // Both payPrice and subprice are reset to the raw goods total, so any earlier
            // deductions are overwritten. Two items at 30 plus one at 15 give 75.
            price += cartProduct.price * cartProduct.productNum;
        }
        payPrice = price;
        subprice = price;
        return price;
    }

    public void getOrderOther() {
        service.getOrderOther(new MyAsynTask.PostUI<OrderOther>() {
            @Override
            public void onSuccessPostUI(ResponseResult<OrderOther> responseResult) {
                orderOther = responseResult.result;
                paypassword = responseResult.result.paypassword;

                addressList.clear();
                addressList.addAll(responseResult.result.addressList);

                deliveryList.clear();
                deliveryList.addAll(responseResult.result.deliveryList);
                // The first delivery option is preselected and becomes the delivery that
                // checkOrder sends.
                deliveryList.get(0).isChecked = true;
                delivery = deliveryList.get(0);
                dataView.getDeliveryAdapter().notifyDataSetChanged();

                dataView.showRefreshView(responseResult.result);
            }

            // Failures are ignored, leaving orderOther and delivery as they were, which is null on
            // first load; checkOrder then stops at the missing delivery.
            @Override
            public void onFailPostUI(String s) {
            }
        });
    }

    //选择快递
    public void checkDelivery(int position) {
        // Only the item at position is marked checked, which keeps a single selection in the list.
        for (int i = 0; i < deliveryList.size(); i++) {
            if (position == i) {
                deliveryList.get(position).isChecked = true;
            } else {
                deliveryList.get(i).isChecked = false;
            }
        }
        dataView.getDeliveryAdapter().notifyDataSetChanged();
    }

    public AddressEntity getDefAddress() {
        if (addressList.size() <= 0) {
            return null;
        }
        for (AddressEntity addressEntity : addressList) {
            // Returns the first address whose isDefault is 1 and stores its id in
            // deliveryAddressId as a side effect. If none is default, null is returned and
            // deliveryAddressId is left unchanged.
            if (addressEntity.getIsDefault() == 1) {
                deliveryAddressId = addressEntity.getId();
                return addressEntity;
            }
        }
        return null;
    }
}
