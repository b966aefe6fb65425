/*
 * Reply wrapping one TeamEntity with the common retCode and retMsg.
 */
package com.altara.genshangtraveler.bean.more;

import com.altara.genshangtraveler.bean.BaseResponse;

public class TeamDetail extends BaseResponse {
	private TeamEntity teamEntity;

	public TeamEntity getTeamEntity() {
		return teamEntity;
	}
}
