/*
 * Pairs a room number with its occupants; each RoomDetailEntity wraps one member.
 */
package com.altara.genshangtraveler.bean.house;

import java.util.List;

/**
 * 一个房间及其入住人员
 */
public class RoomEntity {
	private String roomNum;
	private List<RoomDetailEntity> roomDetailList;

	public String getRoomNum() {
		return roomNum;
	}

	public List<RoomDetailEntity> getRoomDetailList() {
		return roomDetailList;
	}
}
