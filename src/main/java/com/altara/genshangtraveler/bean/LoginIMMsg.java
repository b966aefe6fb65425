package com.altara.genshangtraveler.bean;

/**
 * Reply of the device registration, carrying the IM credentials.
 */
public class LoginIMMsg extends BaseResponse {
	private String identifier;
	private String usersig;
	private String cloudSign;
	private String h5BaseLink;

	public String getIdentifier() {
		return identifier;
	}

	public String getUsersig() {
		return usersig;
	}

	public String getCloudSign() {
		return cloudSign;
	}

	public String getH5BaseLink() {
		return h5BaseLink;
	}
}
