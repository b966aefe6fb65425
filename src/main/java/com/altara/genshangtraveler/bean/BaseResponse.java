package com.altara.genshangtraveler.bean;

import java.io.Serializable;

/**
 * Common reply head of every server call. Serializable because some replies travel in a Bundle.
 */
public class BaseResponse implements Serializable {
	/**
	 * 0 means success; every other code is an error of the request.
	 */
	private int retCode;
	private String retMsg;

	public int getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}
}
