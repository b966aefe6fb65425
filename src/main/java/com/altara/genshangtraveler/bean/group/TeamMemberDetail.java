/*
 * Reply carrying one member's MemberEntity and the status code of that member's team, next to the
 * common retCode and retMsg.
 */
package com.altara.genshangtraveler.bean.group;

import com.altara.genshangtraveler.bean.BaseResponse;

public class TeamMemberDetail extends BaseResponse {
	private MemberEntity memberEntity;
	/**
	 * 3 means the team has already travelled.
	 */
	private int teamStatus;

	public MemberEntity getMemberEntity() {
		return memberEntity;
	}

	public int getTeamStatus() {
		return teamStatus;
	}
}
