/*
 * Serializable cart line item carrying price, stock and selection state, with no logic of its own.
 */
package com.fenririx.meilicatshop.model.entity.cart;

import com.fenririx.meilicatshop.model.entity.goods.GoodsPrice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartProduct implements Serializable {

    public String sizeAbbr;

    public int productNum;

    public int wareHouseId;

    /**
     * price and marketPrice are floats, while the GoodsPrice entries in preferentialPrice hold
     * double prices.
     */
    public float price;

    public String productId;

    public int inventoryQty;

    public int status;

    public String wareHouseName;

    public float marketPrice;

    public String colorName;

    public String productImg;

    public String productName;

    public String actionType;

    public String id;

    public String cartId;

    /**
     * Starts true, so a newly built item counts as selected until it is cleared.
     */
    public boolean isChecked = true;

    public int isValid;

    public List<GoodsPrice> preferentialPrice = new ArrayList<>();

    public boolean isChangeCount = false;

}
