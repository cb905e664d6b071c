/*
 * Serializable aggregate for one product, combining the base Product with colour, size, property
 * and preferential price lists that each start empty. It also holds an optional GoodsSEO and int
 * counters that default to 0, while product and productSEO stay null until they are assigned.
 */
package com.fenririx.meilicatshop.model.entity.goods;

import com.fenririx.meilicatshop.model.entity.buyer.Product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductDetail implements Serializable {

	public Product product;

	/**
	 * Each GoodsColor carries its own size_list, separate from productSize below, and nothing here
	 * keeps the two in sync.
	 */
	public List<GoodsColor> productColor = new ArrayList<>();

	public List<GoodsSize> productSize = new ArrayList<>();

	public int dealQty;

	public GoodsSEO productSEO;

	public int buyNum;

	public List<GoodsPropertie> productProperties = new ArrayList<>();

	public List<GoodsPrice> productPreferentialPrice = new ArrayList<>();

	public int finishQty;

	public int positiveCount;

	public int reviewCount;

	public int unfinishQty;

}
