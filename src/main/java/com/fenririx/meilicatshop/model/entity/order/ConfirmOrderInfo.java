package com.fenririx.meilicatshop.model.entity.order;

import java.io.Serializable;

/**
 * The fields match the parameters of ECService.submitOrder, except fenriRixZFW, which is not kept
 * here.
 */
public class ConfirmOrderInfo implements Serializable {
    // 购物车id，以逗号分隔
    public String cartProductIds;
    public String deliveryAddressId;
    // 配送方式
    public String deliveryId;
    // 美丽猫币使用额
    public double fenririx_use_price;
    // 红包，代金券，以逗号分隔（需要保存）
    public String redPacketIds;
    // 购物卡使用额
    public double shop_use_price;
    // 递交订单标识（防止重复提交验证）
    public String token;
    public String deliveryName;
    // 留言
    public String comment;

}
