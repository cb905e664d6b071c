/*
 * Holds one announcement as received. Every field except announceType has a getter and setter;
 * announceType has only a setter and is read back as a display label. getStrAnnounceType turns the
 * numeric type into a localized string through the Context's resources, so it needs a live
 * Context.
 */
package com.fenririx.meilicatshop.model.entity;

import android.content.Context;
import android.content.res.Resources;

import com.fenririx.meilicatshop.R;

/**
 * 公告
 */
public class AnnouncementEntity {
	// 公告类型
	/** 系统公告 */
	private static final int ANNOUNCE_TYPE_SYSTEM = 0;
	/** 活动公告 */
	private static final int ANNOUNCE_TYPE_ACTIVITY = 1;

	private String id;
	private String subject;
	private String publishTime;
	// 公告内容(html)
	private String content;
	// -1 未读
	private int status;
	/**
	 * Defaults to 0, which the switch below labels as a system announcement; an unmatched value
	 * such as 5 is labelled other.
	 */
	private int announceType;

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

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setAnnounceType(int announceType) {
		this.announceType = announceType;
	}

	/**
	 * Maps announceType to its string resource label; any type without a constant is labelled
	 * as other.
	 */
	public String getStrAnnounceType(Context context) {
		// Each call reads the string from the Context's current resources; nothing is cached, so
		// the label follows the active configuration.
		Resources resource = context.getResources();
		switch (announceType) {
			case ANNOUNCE_TYPE_SYSTEM:
				return resource.getString(R.string.announcement_type_system);
			case ANNOUNCE_TYPE_ACTIVITY:
				return resource.getString(R.string.announcement_type_activity);
			default:
				return resource.getString(R.string.announcement_type_other);
		}
	}
}
