/*
 * Serializable option whose sort, order and recommendMode start as empty strings rather than null,
 * while isChoosed starts false.
 */
package com.fenririx.meilicatshop.model.entity.goods;

import java.io.Serializable;

public class OtherCondition implements Serializable {

	public String sort = "";

	public String cn;

	public String id;

	public String order = "";

	public boolean isChoosed;

	public String recommendMode = "";

}
