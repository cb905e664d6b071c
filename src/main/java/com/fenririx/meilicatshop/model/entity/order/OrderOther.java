/*
 * Data for the order confirmation step that ECService.getOrderOther delivers: status, member info,
 * and the address and delivery option lists. Both lists start empty rather than null.
 */
package com.fenririx.meilicatshop.model.entity.order;

import com.fenririx.meilicatshop.model.entity.AddressEntity;
import com.fenririx.meilicatshop.model.entity.MemberEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 提交订单信息
 */
public class OrderOther implements Serializable {
    public String status;
    public String paypassword;
    public MemberEntity memberInfo;

    public List<AddressEntity> addressList = new ArrayList<>();
    public List<DeliveryEntity> deliveryList = new ArrayList<>();
}
