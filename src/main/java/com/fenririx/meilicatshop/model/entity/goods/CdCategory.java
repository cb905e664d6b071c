/*
 * Serializable category with its own isChoosed flag and a list of CategoryDetail entries that
 * starts empty rather than null.
 */
package com.fenririx.meilicatshop.model.entity.goods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CdCategory implements Serializable {

	public String cn;

	public String id;

	public List<CategoryDetail> c = new ArrayList<>();

	public boolean isChoosed;

}
