/*
 * Wraps one CallEntity in a BaseResponse subclass, reachable only through its plain setter and
 * getter.
 */
package com.altara.genshangtraveler.bean.rollcall;

import com.altara.genshangtraveler.bean.BaseResponse;

public class CallResponse extends BaseResponse {
	private CallEntity callEntity;


	public void setCallEntity(CallEntity callEntity) {
		this.callEntity = callEntity;
	}

	public CallEntity getCallEntity() {
		return callEntity;
	}

}
