/*
 * Serializable review record in which almost every field is a String, including qty and both
 * timestamps, so callers must parse them. starNum is the only int.
 */
package com.fenririx.meilicatshop.model.entity.comment;

import java.io.Serializable;

public class Comment implements Serializable {

	public String qty;

	public String productId;

	public String createTime;

	public String colorName;

	public String reviewRankCode;

	public String memberName;

	public String replyContent;

	public String id;

	public String sizeAbbr;

	public String updateTime;

	public String orderNo;

	public int starNum;

	public String comment;

}
