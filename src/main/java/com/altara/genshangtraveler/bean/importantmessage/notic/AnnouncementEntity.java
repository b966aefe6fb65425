/*
 * Holds one announcement as sent: ids, team, title, content, sender, creation time and read flag,
 * each read through a getter. NoticeListRecyclerAdapter shows it, parsing createTime as a long.
 */
package com.altara.genshangtraveler.bean.importantmessage.notic;

import java.io.Serializable;

/**
 * 公告
 */
public class AnnouncementEntity implements Serializable {
	private String id;
	private String teamId;
	private String teamName;
	private String title;
	private String content;
	private String senderName;
	/**
	 * Epoch milliseconds as text.
	 */
	private String createTime;
	/**
	 * 0 makes the list show its unread marker; any other value hides it.
	 */
	private int isRead;

	public String getId() {
		return id;
	}

	public String getTeamId() {
		return teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getIsRead() {
		return isRead;
	}
}
