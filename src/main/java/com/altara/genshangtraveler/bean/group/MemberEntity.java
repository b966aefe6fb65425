/*
 * Describes one team member as sent by the server: identity, photo, sex, phones, group, identity
 * card, role, status flags and the linked UserEntity. Almost every field is read through getters.
 * Only isAdmin and markPhone can change after creation, through their setters. Being Serializable,
 * the member and its UserEntity can be passed whole in an Intent or Bundle.
 */
package com.altara.genshangtraveler.bean.group;

import com.altara.genshangtraveler.bean.personalCenter.UserEntity;

import java.io.Serializable;

/**
 * 团队成员
 */
public class MemberEntity implements Serializable {
	private int id;
	private String realName;
	private String photoUrl;
	/**
	 * 1 male, otherwise female
	 */
	private int sex;
	/**
	 * Display text of the sex, kept apart from the sex code and never checked against it.
	 */
	private String sexDescn;
	private String phone;
	/**
	 * Temporary phone; empty when there is none.
	 */
	private String markPhone;
	private String groupName;
	private String cardType;
	private String cardNum;
	private String cardTime;
	/**
	 * 1 领队, 2 导游, 3 游客
	 */
	private int role;
	/**
	 * The one flag the client can overwrite, through setIsAdmin.
	 */
	private int isAdmin;
	/**
	 * 1 组长
	 */
	private int isLeader;
	/**
	 * 1 adult, 2 child
	 */
	private int type;
	/**
	 * 0 not joined, 1 joined
	 */
	private int joinStatus;
	private int isPartner;
	private int isCurrentUser;
	/**
	 * Stays null when the reply leaves it out, so callers of getUserEntity must check for null.
	 */
	private UserEntity userEntity;

	public int getId() {
		return id;
	}

	public String getRealName() {
		return realName;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public int getSex() {
		return sex;
	}

	public String getSexDescn() {
		return sexDescn;
	}

	public String getPhone() {
		return phone;
	}

	public String getMarkPhone() {
		return markPhone;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getCardType() {
		return cardType;
	}

	public String getCardNum() {
		return cardNum;
	}

	public String getCardTime() {
		return cardTime;
	}

	public int getRole() {
		return role;
	}

	public int getIsAdmin() {
		return isAdmin;
	}

	public int getIsLeader() {
		return isLeader;
	}

	public int getType() {
		return type;
	}

	public int getJoinStatus() {
		return joinStatus;
	}

	public int getIsPartner() {
		return isPartner;
	}

	public int getIsCurrentUser() {
		return isCurrentUser;
	}

	public UserEntity getUserEntity() {
		return userEntity;
	}

	public void setIsAdmin(int isAdmin) {
		this.isAdmin = isAdmin;
	}

	/**
	 * Replaces the temporary phone on this object only; an empty string follows the field's rule
	 * for no temporary phone.
	 */
	public void setMarkPhone(String markPhone) {
		this.markPhone = markPhone;
	}
}
