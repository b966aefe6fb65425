/*
 * Reply listing the replies to one notice, together with the flag that says whether a new reply
 * may be sent.
 */
package com.altara.genshangtraveler.bean.importantmessage.inform;

import com.altara.genshangtraveler.bean.BaseResponse;

import java.util.List;

public class NoticeReplyList extends BaseResponse {
	/**
	 * 0 when no reply may be sent.
	 */
	private int isOperable;
	private List<NoticeReplyEntity> noticeReplyList;

	public int getIsOperable() {
		return isOperable;
	}

	public List<NoticeReplyEntity> getNoticeReplyList() {
		return noticeReplyList;
	}
}
