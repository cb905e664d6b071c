/*
 * Serializable colour option of a product carrying its own size_list of GoodsSize entries, which
 * starts empty, and an ischoosed flag that starts false.
 */
package com.fenririx.meilicatshop.model.entity.goods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsColor implements Serializable {

	public String colorCode;

	public String colorName;

	public String imageURL;

	public String productId;

	public List<GoodsSize> size_list = new ArrayList<>();

	public boolean ischoosed;

}
