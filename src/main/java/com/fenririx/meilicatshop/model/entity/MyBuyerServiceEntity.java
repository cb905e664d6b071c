/*
 * Serializable wrapper for a list of BuyerInfo, whose public list has no initializer and so stays
 * null until assigned.
 */
package com.fenririx.meilicatshop.model.entity;

import com.fenririx.meilicatshop.model.entity.buyer.BuyerInfo;

import java.io.Serializable;
import java.util.List;

public class MyBuyerServiceEntity implements Serializable {

	public List<BuyerInfo> buyerList;

}
