/*
 * Reply on room allocation: the team status, the current user's room number, the rooms with their
 * occupants, and a separate personal member list. Any part the reply leaves out stays null, or 0
 * for the status.
 */
package com.altara.genshangtraveler.bean.house;

import com.altara.genshangtraveler.bean.BaseResponse;
import com.altara.genshangtraveler.bean.group.MemberEntity;

import java.util.List;

public class TeamRoomDetail extends BaseResponse {
	private int teamStatus;
	private String currentUserRoomNum;
	private List<RoomEntity> roomList;
	private List<MemberEntity> personalList;

	public int getTeamStatus() {
		return teamStatus;
	}

	public String getCurrentUserRoomNum() {
		return currentUserRoomNum;
	}

	public List<RoomEntity> getRoomList() {
		return roomList;
	}

	public List<MemberEntity> getPersonalList() {
		return personalList;
	}
}
