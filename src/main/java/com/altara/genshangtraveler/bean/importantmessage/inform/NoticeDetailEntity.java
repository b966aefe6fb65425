package com.altara.genshangtraveler.bean.importantmessage.inform;

import com.altara.genshangtraveler.bean.group.GroupEntity;
import com.altara.genshangtraveler.bean.group.MemberEntity;

import java.io.Serializable;

public class NoticeDetailEntity implements Serializable {
	/**
	 * "-1" for a single person, who is in memberEntity; otherwise the group is in groupEntity.
	 */
	private String groupId;
	private MemberEntity memberEntity;
	private GroupEntity groupEntity;

	public String getGroupId() {
		return groupId;
	}

	public MemberEntity getMemberEntity() {
		return memberEntity;
	}

	public GroupEntity getGroupEntity() {
		return groupEntity;
	}
}
