/*
 * Wraps the list of orders in one object; the getter returns the stored list itself, not a copy.
 */
package com.fenririx.meilicatshop.model.entity.order;

import java.util.List;

/**
 * 订单列表. orderList starts null.
 */
public class OrderServiceEntity {
    private List<OrderEntity> orderList;

    public List<OrderEntity> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderEntity> orderList) {
        this.orderList = orderList;
    }
}
