/*
 * Reply wrapping one UserEntity with the common retCode and retMsg; the entity stays null when
 * absent.
 */
package com.altara.genshangtraveler.bean.group;

import com.altara.genshangtraveler.bean.BaseResponse;
import com.altara.genshangtraveler.bean.personalCenter.UserEntity;

public class UserInfo2 extends BaseResponse {
	private UserEntity userEntity;

	public UserEntity getUserEntity() {
		return userEntity;
	}
}
