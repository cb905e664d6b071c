/*
 * Serializable set of search filter lists, made up of IndustryBelt groups plus two Condition lists
 * for style and age. Each list starts as an empty ArrayList rather than null.
 */
package com.fenririx.meilicatshop.model.entity.buyer.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchCondition implements Serializable {

	public List<IndustryBelt> industryBelt = new ArrayList<>();

	public List<Condition> style = new ArrayList<>();

	public List<Condition> age = new ArrayList<>();

}
