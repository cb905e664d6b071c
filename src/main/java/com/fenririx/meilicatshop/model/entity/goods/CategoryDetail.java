/*
 * Serializable selectable category entry whose isChoosed flag starts false until it is set.
 */
package com.fenririx.meilicatshop.model.entity.goods;

import java.io.Serializable;

public class CategoryDetail implements Serializable {

	public String id;

	public String cn;

	public boolean isChoosed;

}
