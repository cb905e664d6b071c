/*
 * Serializable selectable series option whose isChoosed flag starts false until it is set.
 */
package com.fenririx.meilicatshop.model.entity.buyer.search;

import java.io.Serializable;

public class ConditionSeries implements Serializable {

	public String cn;

	public String id;

	public boolean isChoosed;

}
