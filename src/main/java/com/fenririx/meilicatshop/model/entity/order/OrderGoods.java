/*
 * Order goods that ECService.getOrderGoods delivers; counts and totals are boxed types, so they
 * can be null.
 */
package com.fenririx.meilicatshop.model.entity.order;

import com.fenririx.meilicatshop.model.entity.cart.CartProduct;

import java.io.Serializable;
import java.util.List;

// 订单商品
public class OrderGoods implements Serializable {
    public String id;
    public String orderToken;
    public String memberId;
    public Integer totalProductNum;
    public Double totalPrice;
    public List<CartProduct> cartProducts;
}
