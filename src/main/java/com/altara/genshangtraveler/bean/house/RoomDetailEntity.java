/*
 * One occupant of a room, wrapping that occupant's MemberEntity.
 */
package com.altara.genshangtraveler.bean.house;

import com.altara.genshangtraveler.bean.group.MemberEntity;

public class RoomDetailEntity {
	private MemberEntity memberEntity;

	public MemberEntity getMemberEntity() {
		return memberEntity;
	}
}
