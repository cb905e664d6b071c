/*
 * Serializable description of a buyer with profile text, counters and that buyer's products. The
 * counters are primitive ints, so they read 0 rather than null when never set, while allProducts
 * has no initializer and stays null until assigned.
 */
package com.fenririx.meilicatshop.model.entity.buyer;

import java.io.Serializable;
import java.util.List;

public class BuyerInfo implements Serializable {

	public String objectId;

	public String nickName;

	public String imageURL;

	public int fansCount;

	public int updateNewRate;

	public String introduction;

	public int isFocus;

	public String buyerId;

	public int recommendProductNum;

	public String industrybelt;

	public String industryBeltName;

	public int returnProductRate;

	public int hotProductRate;

	public int saleProductNum;

	public List<Product> allProducts;

}
