/*
 * Serializable product property row whose five fields are all Strings, each null until it is set.
 */
package com.fenririx.meilicatshop.model.entity.goods;

import java.io.Serializable;

public class GoodsPropertie implements Serializable {

	public String inputMode;

	public String propertyId;

	public String productId;

	public String propertyValue;

	public String propertyName;

}
