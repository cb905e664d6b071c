/*
 * Serializable holder of a product list that starts as an empty ArrayList, so it is not null by
 * default.
 */
package com.fenririx.meilicatshop.model.entity.buyer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeEntity implements Serializable {

	public List<Product> productList = new ArrayList<>();

}
