/*
 * Serializable product record used by buyer listings, home lists and product detail, with no logic
 * of its own. Many int fields are set to 0 explicitly, which is also the Java default, so those
 * initializers change nothing.
 */
package com.fenririx.meilicatshop.model.entity.buyer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Product implements Serializable {

	public int status;

	public int categoryId = 0;

	public String shortName;

	public String description;

	public int seasonId = 0;

	public String marketName;

	public String productNumber;

	public String goodRCMDTags;

	public String cn;

	public int ageId = 0;

	public int maxPurchaseQty;

	public String id;

	/**
	 * preferentialPrice is a primitive double that reads 0 when unset, while price further down is
	 * a boxed Double that reads null.
	 */
	public double preferentialPrice = 0;

	public String nickName;

	public String imageURL_2;

	public String imageURL_3;

	public String imageURL_4;

	public String imageURL_5;

	public String wareHouseName;

	public String appDescription;

	public int wareHouseCityId = 0;

	public int brandId = 0;

	public String recommendMode;

	public int consumePoingAmt = 0;

	public int qty = 0;

	public String industryBeltName;

	public int isGift;

	public Double weight;

	public String imageURL_6;

	public int wareHouseId = 0;

	public int recommendQty = 0;

	public String buyerId;

	public int isBuyerRecommend = 0;

	public int reviewCount = 0;

	public int styleId = 0;

	public int limitNumber;

	public String buyerRecommendation;

	public int inventoryQty;

	public int isFreightFree = 0;

	public int supplierId = 0;

	public int marketId = 0;

	public Double price;

	public int onlineProductId = 0;

	public int weightUnit;

	public String industryBeltIdArray;

	/**
	 * imageURL_1 starts as an empty string while imageURL_2 to imageURL_6 start null, so emptiness
	 * checks behave differently for the first image than for the others.
	 */
	public String imageURL_1 = "";

	public int saleQty = 0;

	public int daySaleQty = 0;

	public int industryBeltId = 0;

	/**
	 * buyerInfo points to a BuyerInfo whose allProducts list holds Products, so object graphs
	 * built from these two types can contain cycles.
	 */
	public BuyerInfo buyerInfo;

	public int warningQty;

	public int rateCount = 0;

	public List<String> images = new ArrayList<>();

	public int rankPointAmt = 0;

	public Double usablePointAmt;

	public boolean isload;

}
