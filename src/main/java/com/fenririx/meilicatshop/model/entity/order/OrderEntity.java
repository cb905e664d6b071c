/*
 * Holds one order as a serializable bean: creation time, number, numeric status, amounts, the
 * ordered products and the receiving address, each read and written through a getter and setter.
 * The status code has two readers. getStatus() returns the raw int, while getStatus(Context) turns
 * it into display text by choosing one of the order_status_0 to order_status_8 string resources.
 * The constants name seven of those codes, and codes 6 and 8 are matched as bare numbers. Amounts
 * are kept apart per funding source, and nothing here derives one amount from the others.
 */
package com.fenririx.meilicatshop.model.entity.order;

import android.content.Context;
import android.content.res.Resources;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.AddressEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 下单实体
 */
public class OrderEntity implements Serializable {
    // 订单状态
    /** 待下单 */
    public static final int ORDER_STATUS_ORDER = 0;
    /** 支付中 */
    public static final int ORDER_STATUS_PAYING = 1;
    /** 支付失败 */
    public static final int ORDER_STATUS_PAY_ERROR = 2;
    /** 待配货 */
    public static final int ORDER_STATUS_PAY_SUCCESS = 3;
    /** 待发货 */
    public static final int ORDER_STATUS_DELIVERY = 4;
    /** 待收货（待评价） */
    public static final int ORDER_STATUS_ASSESSMENT = 5;
    /** 已取消 */
    public static final int ORDER_STATUS_CANCEL = 7;

    /**
     * Kept as text exactly as set; no time parsing or formatting happens here.
     */
    private String createTime;
    private String orderNo;
    /**
     * getStatus(Context) has a label for every value from 0 to 8, and returns null for any other
     * value. A new instance starts at 0, ORDER_STATUS_ORDER.
     */
    private int status;
    /**
     * Stored as float, unlike the double amounts below; getPrice and setPrice use float too.
     */
    private float price;
    /**
     * 美丽猫币金额
     */
    private double fenririxMoney;
    /**
     * 购物卡金额
     */
    private double shoppingCardMoney;
    /**
     * 红包总额
     */
    private double totalRedPackets;
    /**
     * 实付金额
     */
    private double paymentPrice;
    /**
     * Null until setOrderProduct is called; no empty list is created here.
     */
    private List<OrderProduct> orderProduct;
    /**
     * 收货地址
     */
    private AddressEntity receiveAddress;
    /**
     * 送货地址id
     */
    private String deliveryAddressId;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Raw code; getStatus(Context) gives the display text for the same value.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Stores any int unchecked; for example 9 is kept as is, and getStatus(Context) then returns
     * null.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public List<OrderProduct> getOrderProduct() {
        return orderProduct;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to that list show through
     * getOrderProduct.
     */
    public void setOrderProduct(List<OrderProduct> orderProduct) {
        this.orderProduct = orderProduct;
    }

    /**
     * Looks up a label in the app's string resources by status, so 0 gives order_status_0, 3 gives
     * order_status_3, and so on up to 8. context must not be null, because getResources() is
     * called on it before the switch. A status outside 0 to 8 matches no case, and the method
     * returns null.
     */
    public String getStatus(Context context) {
        // Stays null unless a case below matches.
        String result = null;
        Resources resource = context.getResources();
        switch (status) {
            case OrderEntity.ORDER_STATUS_ORDER:
                result = resource.getString(R.string.order_status_0);
                break;
            case OrderEntity.ORDER_STATUS_PAYING:
                result = resource.getString(R.string.order_status_1);
                break;
            case OrderEntity.ORDER_STATUS_PAY_ERROR:
                result = resource.getString(R.string.order_status_2);
                break;
            case OrderEntity.ORDER_STATUS_PAY_SUCCESS:
                result = resource.getString(R.string.order_status_3);
                break;
            case OrderEntity.ORDER_STATUS_DELIVERY:
                result = resource.getString(R.string.order_status_4);
                break;
            case OrderEntity.ORDER_STATUS_ASSESSMENT:
                result = resource.getString(R.string.order_status_5);
                break;
            // 6 has no named constant, so it is matched by its literal value; it still maps to
            // order_status_6.
            case 6:
                result = resource.getString(R.string.order_status_6);
                break;
            case OrderEntity.ORDER_STATUS_CANCEL:
                result = resource.getString(R.string.order_status_7);
                break;
            // 8 likewise has no constant and maps to order_status_8.
            case 8:
                result = resource.getString(R.string.order_status_8);
                break;
        }
        return result;
    }

    public double getShoppingCardMoney() {
        return shoppingCardMoney;
    }

    public void setShoppingCardMoney(double shoppingCardMoney) {
        this.shoppingCardMoney = shoppingCardMoney;
    }

    public double getFenririxMoney() {
        return fenririxMoney;
    }

    public void setFenririxMoney(double fenririxMoney) {
        this.fenririxMoney = fenririxMoney;
    }

    public double getPaymentPrice() {
        return paymentPrice;
    }

    public void setPaymentPrice(double paymentPrice) {
        this.paymentPrice = paymentPrice;
    }

    public String getDeliveryAddressId() {
        return deliveryAddressId;
    }

    public void setDeliveryAddressId(String deliveryAddressId) {
        this.deliveryAddressId = deliveryAddressId;
    }

    public AddressEntity getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(AddressEntity receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public double getTotalRedPackets() {
        return totalRedPackets;
    }

    public void setTotalRedPackets(double totalRedPackets) {
        this.totalRedPackets = totalRedPackets;
    }
}
