/*
 * Holds a user's profile: name, real name, sex text, phone, photo and identity cards, all read
 * through getters only. Its CardResponse entries are Serializable too, so the whole profile can be
 * passed in an Intent or Bundle.
 */
package com.altara.genshangtraveler.bean.personalCenter;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息
 */
public class UserEntity implements Serializable {
	/**
	 * IM identifier of the user.
	 */
	private String userName;
	private String realName;
	private String sexDescn;
	private String phone;
	private String photoUrl;
	private List<CardResponse> cardInfoList;

	public String getUserName() {
		return userName;
	}

	public String getRealName() {
		return realName;
	}

	public String getSexDescn() {
		return sexDescn;
	}

	public String getPhone() {
		return phone;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public List<CardResponse> getCardInfoList() {
		return cardInfoList;
	}
}
