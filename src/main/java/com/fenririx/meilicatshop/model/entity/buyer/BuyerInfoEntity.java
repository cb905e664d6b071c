/*
 * Serializable wrapper carrying a single BuyerInfo, which is null until assigned.
 */
package com.fenririx.meilicatshop.model.entity.buyer;

import java.io.Serializable;

public class BuyerInfoEntity implements Serializable {

	public BuyerInfo buyerInfo;

}
