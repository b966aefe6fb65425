package com.altara.genshangtraveler.bean;

/**
 * IM user of this device, set right before the IM login.
 */
public class UserInfo {
	private static UserInfo instance = new UserInfo();

	private String id;
	private String userSig;

	private UserInfo() {
	}

	public static UserInfo getInstance() {
		return instance;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUserSig(String userSig) {
		this.userSig = userSig;
	}
}
