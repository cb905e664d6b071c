/*
 * Serializable search keyword entry whose keyLen is stored as a String rather than a number.
 */
package com.fenririx.meilicatshop.model.entity.goods;

import java.io.Serializable;

public class SearchKey implements Serializable {

	public String keyword;

	public String keyLen;

	public String q;

}
