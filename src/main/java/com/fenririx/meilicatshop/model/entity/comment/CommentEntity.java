/*
 * Serializable wrapper for a list of Comment records that starts as an empty list.
 */
package com.fenririx.meilicatshop.model.entity.comment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentEntity implements Serializable {

	public List<Comment> rateList = new ArrayList<>();

}
