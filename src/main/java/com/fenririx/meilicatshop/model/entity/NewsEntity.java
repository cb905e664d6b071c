/*
 * One news item with getters and setters, Serializable so a whole item can be put in an Intent or
 * Bundle. description holds HTML, which can be wrapped with StringUtils.fitContentInWebView to fit
 * the device width in a WebView.
 */
package com.fenririx.meilicatshop.model.entity;

import java.io.Serializable;

/**
 * 资讯
 */
public class NewsEntity implements Serializable {
	private String id;
	private String subject;
	private String imageURL;
	// 来源
	private String source;
	/**
	 * Kept as the string received; no date parsing happens in this class.
	 */
	private String approveTime;
	// 内容(html)
	private String description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getApproveTime() {
		return approveTime;
	}

	public void setApproveTime(String approveTime) {
		this.approveTime = approveTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
