package com.altara.genshangtraveler.bean;

public class AccessToken extends BaseResponse {
	private String access_token;
	/**
	 * Lifetime of the token in seconds.
	 */
	private long expires_in;

	public String getAccess_token() {
		return access_token;
	}

	public long getExpires_in() {
		return expires_in;
	}
}
