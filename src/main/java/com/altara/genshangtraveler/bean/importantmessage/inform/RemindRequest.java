/*
 * Request body holding one notice id and a list of member ids. It has setters only.
 */
package com.altara.genshangtraveler.bean.importantmessage.inform;

import java.util.List;

public class RemindRequest {
	private String noticeId;
	private List<String> memberIds;

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public void setMemberIds(List<String> memberIds) {
		this.memberIds = memberIds;
	}
}
