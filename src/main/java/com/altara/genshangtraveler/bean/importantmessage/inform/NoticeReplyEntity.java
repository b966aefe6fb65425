/*
 * One reply to a notice or gathering: the notice and team it belongs to, its text, the replier's
 * name and photo, and its time. Every field has a setter, so the client can build a reply itself.
 * noticeId and teamId have no getters.
 */
package com.altara.genshangtraveler.bean.importantmessage.inform;

/**
 * 通知/集合回复
 */
public class NoticeReplyEntity {
	private String noticeId;
	private String teamId;
	private String reply;
	private String memberName;
	private String photoUrl;
	/**
	 * Epoch milliseconds as text.
	 */
	private String createTime;

	public String getReply() {
		return reply;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
