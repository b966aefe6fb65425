/*
 * Reply dividing a team's members into three lists: administrators, groups with their own member
 * lists, and members outside any group. A list the reply leaves out stays null.
 */
package com.altara.genshangtraveler.bean.group;

import com.altara.genshangtraveler.bean.BaseResponse;

import java.util.List;

public class TeamMemberList extends BaseResponse {
	/**
	 * Leaders and guides.
	 */
	private List<MemberEntity> administratorList;
	private List<GroupEntity> groupList;
	/**
	 * Members outside any group.
	 */
	private List<MemberEntity> personalList;

	public List<MemberEntity> getAdministratorList() {
		return administratorList;
	}

	public List<GroupEntity> getGroupList() {
		return groupList;
	}

	public List<MemberEntity> getPersonalList() {
		return personalList;
	}
}
