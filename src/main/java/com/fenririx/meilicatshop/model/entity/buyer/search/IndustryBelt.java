/*
 * Serializable group that owns a list of Maket entries, which starts empty rather than null.
 */
package com.fenririx.meilicatshop.model.entity.buyer.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndustryBelt implements Serializable {

	public String cn;

	public List<Maket> market = new ArrayList<>();

}
