/*
 * Serializable price entry pairing a double price with a productId and an int qty.
 */
package com.fenririx.meilicatshop.model.entity.goods;

import java.io.Serializable;

public class GoodsPrice implements Serializable {

	public double price;

	public String productId;

	public int qty;

}
