/*
 * Serializable size entry with stock, price and validity. isValid and isUserDefinedSize are ints
 * rather than booleans, and every numeric field defaults to 0.
 */
package com.fenririx.meilicatshop.model.entity.goods;

import java.io.Serializable;

public class GoodsSize implements Serializable {

	public String sku;

	public int isValid;

	public String colorName;

	public String productId;

	public String abbr;

	public double price;

	public int inventoryQty;

	public int isUserDefinedSize;

	public int sizeOrderIndex;

	public int count;

}
