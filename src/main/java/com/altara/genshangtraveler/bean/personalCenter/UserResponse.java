/*
 * Reply wrapping one UserEntity with the common retCode and retMsg.
 */
package com.altara.genshangtraveler.bean.personalCenter;

import com.altara.genshangtraveler.bean.BaseResponse;

public class UserResponse extends BaseResponse {
	private UserEntity userEntity;

	public UserEntity getUserEntity() {
		return userEntity;
	}
}
