/*
 * Serializable selectable option whose checked flag starts false until it is set.
 */
package com.fenririx.meilicatshop.model.entity.buyer.search;

import java.io.Serializable;

public class Condition implements Serializable {

	public String cn;

	public String id;

	public boolean checked;

}
