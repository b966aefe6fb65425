/*
 * Describes one group of a team: id, name, photo, member count and member list. totalCount is a
 * separate field and is not computed from memberList.
 */
package com.altara.genshangtraveler.bean.group;

import java.io.Serializable;
import java.util.List;

/**
 * 小组
 */
public class GroupEntity implements Serializable {
	private String id;
	private String name;
	private String photoUrl;
	private int totalCount;
	private List<MemberEntity> memberList;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public List<MemberEntity> getMemberList() {
		return memberList;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Stores the given list itself, so the caller's later changes to it are seen through
	 * getMemberList.
	 */
	public void setMemberList(List<MemberEntity> memberList) {
		this.memberList = memberList;
	}
}
