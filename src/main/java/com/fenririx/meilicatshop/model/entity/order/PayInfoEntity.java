/*
 * Serializable bean that pairs a payment method string with a price, read and written through
 * plain getters and setters.
 */
package com.fenririx.meilicatshop.model.entity.order;

import java.io.Serializable;

public class PayInfoEntity implements Serializable {
    private String payMethod;
    private double payPrice;

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }
}
