/*
 * One line of an order: the product, its picture, name, chosen colour and size, quantity and unit
 * price. The line total is not stored. Multiply qty by unitPrice instead; for example, 3 × 37.5 =
 * 112.5, which StringUtils.formatStr shows as "112.50".
 */
package com.fenririx.meilicatshop.model.entity.order;

import java.io.Serializable;

/**
 * 订单商品
 */
public class OrderProduct implements Serializable {
    private String productId;
    private String imgUrl;
    // 商品名称
    private String cn;
    private String colorName;
    private String sizeAbbr;
    // 数量
    private int qty;
    // 单价
    private double unitPrice;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getSizeAbbr() {
        return sizeAbbr;
    }

    public void setSizeAbbr(String sizeAbbr) {
        this.sizeAbbr = sizeAbbr;
    }

    public int getQty() {
        return qty;
    }

    /**
     * Takes any int, including 0 or a negative value; there is no check here.
     */
    public void setQty(int qty) {
        this.qty = qty;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }
}
