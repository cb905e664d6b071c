/*
 * Serializable entry holding an int industryBeltId, which reads 0 when it is never set.
 */
package com.fenririx.meilicatshop.model.entity.buyer.search;

import java.io.Serializable;

public class Maket implements Serializable {

	public String cn;

	public String id;

	public int industryBeltId;

}
