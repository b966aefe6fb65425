/*
 * Pairs a room name with two member slots, filled through setters by the client. The class does
 * not check that the slots hold different members, or that slot 1 is filled before slot 2.
 */
package com.altara.genshangtraveler.bean.im;

import com.altara.genshangtraveler.bean.group.MemberEntity;

/**
 * 分房: one room with up to two members; any of them may be null.
 */
public class GroupHouseInfo {
	private String houseName;
	private MemberEntity memberEntity1;
	private MemberEntity memberEntity2;

	public String getHouseName() {
		return houseName;
	}

	public MemberEntity getMemberEntity1() {
		return memberEntity1;
	}

	public MemberEntity getMemberEntity2() {
		return memberEntity2;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public void setMemberEntity1(MemberEntity memberEntity1) {
		this.memberEntity1 = memberEntity1;
	}

	public void setMemberEntity2(MemberEntity memberEntity2) {
		this.memberEntity2 = memberEntity2;
	}
}
