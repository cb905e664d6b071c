/*
 * Serializable pair of a keyword and a productId, both Strings that start null.
 */
package com.fenririx.meilicatshop.model.entity.goods;

import java.io.Serializable;

public class GoodsSEO implements Serializable {

	public String keyword;

	public String productId;

}
