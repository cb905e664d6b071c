/*
 * Serializable tally of positive, negative and moderate counts, each an int that starts at 0.
 */
package com.fenririx.meilicatshop.model.entity.comment;

import java.io.Serializable;

public class CommentCount implements Serializable {

	public int positive;

	public int negative;

	public int moderate;

}
