package com.fenririx.meilicatshop.model.entity.register;

import java.io.Serializable;

/**
 * 代金券
 */
public class CouponsEntity implements Serializable {

    /**
     * consumptionAmt, status, denomination and price are boxed, so they start null rather than 0.
     * Going by the comment, status codes run from 0 to 4, plus 9.
     */
    private String couponsId;
    // 订单号
    private String orderNo;
    // 事件名称
    private String eventName;
    // 会员Id
    private String memberId;
    // 事件ID
    private String eventId;
    // 消费额度
    private Integer consumptionAmt;
    private String imageURL_1;
    // 代金券名称
    private String couponsName;
    // 状态 ( 0 触发, 1 未使用, 2 交易中(未支付)， 3 使用，4 失效 9 废弃)
    private Integer status;
    // 如果是商品红包，productId是相应的商品Id
    private String productId;
    // 金额
    private Integer denomination;
    // 实际购物时的价钱
    private Double price;
}
