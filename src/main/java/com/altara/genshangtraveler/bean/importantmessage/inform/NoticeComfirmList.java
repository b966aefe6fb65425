/*
 * Reply splitting a notice's recipients into those who have not confirmed and those who have, each
 * side with a count and a list of NoticeDetailEntity rows. The counts are separate fields, not the
 * sizes of the lists.
 */
package com.altara.genshangtraveler.bean.importantmessage.inform;

import com.altara.genshangtraveler.bean.BaseResponse;

import java.util.List;

public class NoticeComfirmList extends BaseResponse {
	private int notsureCount;
	private int sureCount;
	private List<NoticeDetailEntity> notsureList;
	private List<NoticeDetailEntity> sureList;

	public int getNotsureCount() {
		return notsureCount;
	}

	public int getSureCount() {
		return sureCount;
	}

	public List<NoticeDetailEntity> getNotsureList() {
		return notsureList;
	}

	public List<NoticeDetailEntity> getSureList() {
		return sureList;
	}
}
