package com.fenririx.meilicatshop.model.entity.goods;

import com.fenririx.meilicatshop.model.entity.buyer.search.ConditionSeries;
import com.fenririx.meilicatshop.model.entity.buyer.search.ConditionStyle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable bundle of filter options made of CdCategory entries, ConditionStyle and
 * ConditionSeries lists reused from the buyer search package, and plain String sorts. All four
 * lists start as empty ArrayLists, so none of them is null by default.
 */
public class GCondition implements Serializable {

	public List<CdCategory> category = new ArrayList<>();

	public List<ConditionStyle> style = new ArrayList<>();

	public List<ConditionSeries> series = new ArrayList<>();

	public List<String> sorts = new ArrayList<>();

}
