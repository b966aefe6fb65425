/*
 * Describes a team: its name, agency, photo, member count and members. totalCount is a separate
 * field, not computed from the list, so the list size is members.size().
 */
package com.altara.genshangtraveler.bean.more;

import com.altara.genshangtraveler.bean.group.MemberEntity;

import java.util.List;

/**
 * 团队详情
 */
public class TeamEntity {
	private String name;
	/**
	 * Travel agency.
	 */
	private String travelName;
	private String photoUrl;
	private int totalCount;
	private List<MemberEntity> members;

	public String getName() {
		return name;
	}

	public String getTravelName() {
		return travelName;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public List<MemberEntity> getMembers() {
		return members;
	}
}
