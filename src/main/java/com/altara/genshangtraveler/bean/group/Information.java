package com.altara.genshangtraveler.bean.group;

/**
 * Unread and unconfirmed counts of one category.
 */
public class Information {
	/**
	 * 2 notices, 1 gathers, 3 announcements
	 */
	private int type;
	private int unreadCount;
	private int unconfirmedCount;

	public int getType() {
		return type;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public int getUnconfirmedCount() {
		return unconfirmedCount;
	}
}
