/*
 * Reply carrying the announcements. A missing list stays null, which NoticeListRecyclerAdapter
 * counts as zero rows.
 */
package com.altara.genshangtraveler.bean.importantmessage.notic;

import com.altara.genshangtraveler.bean.BaseResponse;

import java.util.List;

public class AnnouncementList extends BaseResponse {
	private List<AnnouncementEntity> announcementList;

	public List<AnnouncementEntity> getAnnouncementList() {
		return announcementList;
	}
}
