package com.altara.genshangtraveler.bean.rollcall;

import java.util.List;

/**
 * Both counts are separate from their lists. Nothing here keeps arrivedCount equal to the size of
 * arrivedList, or notarrivedCount equal to the size of notarrivedList.
 */
public class CallEntity {
	private int arrivedCount;
	/**
	 * Both lists are null until set. The setters keep the caller's own list, so later changes to
	 * it show through the getters.
	 */
	private List<CallDetailEntity> arrivedList;
	private String id;
	/**
	 * locationId is a long that defaults to 0, while id and teamId are Strings that default to
	 * null.
	 */
	private long locationId;
	private String mark;
	private int notarrivedCount;
	private List<CallDetailEntity> notarrivedList;
	private int status;
	private String teamId;
	private String userId;
	/**
	 * @return the arrivedCount
	 */
	public int getArrivedCount() {
		return arrivedCount;
	}
	/**
	 * @return the arrivedList
	 */
	public List<CallDetailEntity> getArrivedList() {
		return arrivedList;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @return the locationId
	 */
	public long getLocationId() {
		return locationId;
	}
	/**
	 * @return the mark
	 */
	public String getMark() {
		return mark;
	}
	/**
	 * @return the notarrivedCount
	 */
	public int getNotarrivedCount() {
		return notarrivedCount;
	}
	/**
	 * @return the notarrivedList
	 */
	public List<CallDetailEntity> getNotarrivedList() {
		return notarrivedList;
	}
	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}
	/**
	 * @return the teamId
	 */
	public String getTeamId() {
		return teamId;
	}
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	/**
	 * @param arrivedCount the arrivedCount to set
	 */
	public void setArrivedCount(int arrivedCount) {
		this.arrivedCount = arrivedCount;
	}
	/**
	 * @param arrivedList the arrivedList to set
	 */
	public void setArrivedList(List<CallDetailEntity> arrivedList) {
		this.arrivedList = arrivedList;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @param locationId the locationId to set
	 */
	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}
	/**
	 * @param mark the mark to set
	 */
	public void setMark(String mark) {
		this.mark = mark;
	}
	/**
	 * @param notarrivedCount the notarrivedCount to set
	 */
	public void setNotarrivedCount(int notarrivedCount) {
		this.notarrivedCount = notarrivedCount;
	}
	/**
	 * @param notarrivedList the notarrivedList to set
	 */
	public void setNotarrivedList(List<CallDetailEntity> notarrivedList) {
		this.notarrivedList = notarrivedList;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * @param teamId the teamId to set
	 */
	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

}
