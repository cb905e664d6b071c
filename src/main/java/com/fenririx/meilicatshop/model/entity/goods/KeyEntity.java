/*
 * Serializable holder of two SearchKey lists, one for hot keys and one for recent keys, each
 * starting empty rather than null.
 */
package com.fenririx.meilicatshop.model.entity.goods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KeyEntity implements Serializable {

	public List<SearchKey> hotkeys = new ArrayList<>();

	public List<SearchKey> recentkeys = new ArrayList<>();

}
