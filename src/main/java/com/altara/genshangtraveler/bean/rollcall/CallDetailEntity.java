package com.altara.genshangtraveler.bean.rollcall;

import com.altara.genshangtraveler.bean.group.MemberEntity;

/**
 * One entry of the arrived or not-arrived lists in CallEntity. Every field keeps Java's default
 * (null, 0 or 0.0) until its setter runs.
 */
public class CallDetailEntity {
	private String address;
	private String callId;
	/**
	 * The time is kept as a String and never parsed here, so its format is whatever the setter
	 * receives.
	 */
	private String callTime;
	/**
	 * Distance is 0.0 until set, so an unset distance reads the same as a real zero.
	 */
	private double distance;
	private int groupCount;
	private String groupId;
	private String groupPhotoUrl;
	private String id;
	/**
	 * Latitude and longitude are 0.0 until set, and neither is range-checked.
	 */
	private double latitude;
	private double longitude;
	/**
	 * memberEntity and memberId are set separately, and nothing here keeps them in step.
	 */
	private MemberEntity memberEntity;
	private String memberId;
	private String name;
	/**
	 * Status is a plain int with no range check, so any value given is returned unchanged.
	 */
	private int status;
	private String userId;
	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}
	/**
	 * @return the callId
	 */
	public String getCallId() {
		return callId;
	}
	/**
	 * @return the callTime
	 */
	public String getCallTime() {
		return callTime;
	}
	/**
	 * @return the distance
	 */
	public double getDistance() {
		return distance;
	}
	/**
	 * @return the groupCount
	 */
	public int getGroupCount() {
		return groupCount;
	}
	/**
	 * @return the groupId
	 */
	public String getGroupId() {
		return groupId;
	}
	/**
	 * @return the groupPhotoUrl
	 */
	public String getGroupPhotoUrl() {
		return groupPhotoUrl;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		return latitude;
	}
	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return longitude;
	}
	/**
	 * @return the memberEntity
	 */
	public MemberEntity getMemberEntity() {
		return memberEntity;
	}
	/**
	 * @return the memberId
	 */
	public String getMemberId() {
		return memberId;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * @param callId the callId to set
	 */
	public void setCallId(String callId) {
		this.callId = callId;
	}
	/**
	 * @param callTime the callTime to set
	 */
	public void setCallTime(String callTime) {
		this.callTime = callTime;
	}
	/**
	 * @param distance the distance to set
	 */
	public void setDistance(double distance) {
		this.distance = distance;
	}
	/**
	 * @param groupCount the groupCount to set
	 */
	public void setGroupCount(int groupCount) {
		this.groupCount = groupCount;
	}
	/**
	 * @param groupId the groupId to set
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	/**
	 * @param groupPhotoUrl the groupPhotoUrl to set
	 */
	public void setGroupPhotoUrl(String groupPhotoUrl) {
		this.groupPhotoUrl = groupPhotoUrl;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	/**
	 * @param memberEntity the memberEntity to set
	 */
	public void setMemberEntity(MemberEntity memberEntity) {
		this.memberEntity = memberEntity;
	}
	/**
	 * @param memberId the memberId to set
	 */
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

}
