/*
 * Serializable holder of two string fields, cartName and price.
 */
package com.fenririx.meilicatshop.model.entity.order;

import java.io.Serializable;

public class OrderCart  implements Serializable {
    public String cartName; //购物卡余额
    public String price; //美丽猫币余额
}
