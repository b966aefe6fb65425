/*
 * Holds one notice or gathering as sent by the server: ids, team, sender, text or voice content,
 * times, time zone, place, transport, confirmation state and reply count. Times are text, so
 * readers must parse them before formatting. Only isConfirm can change after creation, through
 * setIsConfirm.
 */
package com.altara.genshangtraveler.bean.importantmessage.inform;

import java.io.Serializable;

/**
 * 通知/集合
 */
public class NoticeEntity implements Serializable {
	private String id;
	private String teamId;
	private String teamName;
	private String senderName;
	private String senderPhotoUrl;
	/**
	 * Empty for a voice notice.
	 */
	private String content;
	/**
	 * Voice file URL.
	 */
	private String videoUrl;
	/**
	 * Voice length in seconds.
	 */
	private String videoLen;
	/**
	 * Epoch milliseconds as text, like time.
	 */
	private String createTime;
	/**
	 * Text, not a number; parse it with Long.parseLong before formatting.
	 */
	private String time;
	/**
	 * Kept as received text and not interpreted here.
	 */
	private String timezone;
	private String location;
	private String traffic;
	/**
	 * 1 while the confirmation is pending.
	 */
	private int isConfirm;
	/**
	 * Count as sent by the server, not derived from any reply list.
	 */
	private int replyCount;

	public String getId() {
		return id;
	}

	public String getTeamId() {
		return teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getSenderPhotoUrl() {
		return senderPhotoUrl;
	}

	public String getContent() {
		return content;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getVideoLen() {
		return videoLen;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getTime() {
		return time;
	}

	public String getTimezone() {
		return timezone;
	}

	public String getLocation() {
		return location;
	}

	public String getTraffic() {
		return traffic;
	}

	public int getIsConfirm() {
		return isConfirm;
	}

	public int getReplyCount() {
		return replyCount;
	}

	/**
	 * Changes only this object; any value other than 1 means the confirmation is no longer
	 * pending.
	 */
	public void setIsConfirm(int isConfirm) {
		this.isConfirm = isConfirm;
	}
}
