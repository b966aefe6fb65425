/*
 * Reply carrying the list of notices and gatherings; the list stays null when the reply lacks it.
 */
package com.altara.genshangtraveler.bean.importantmessage.inform;

import com.altara.genshangtraveler.bean.BaseResponse;

import java.util.List;

public class NoticeList extends BaseResponse {
	private List<NoticeEntity> noticeList;

	public List<NoticeEntity> getNoticeList() {
		return noticeList;
	}
}
