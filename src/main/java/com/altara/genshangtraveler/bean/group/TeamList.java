/*
 * Reply holding only BaseResponse's retCode and retMsg, with no fields of its own.
 */
package com.altara.genshangtraveler.bean.group;

import com.altara.genshangtraveler.bean.BaseResponse;

public class TeamList extends BaseResponse {
}
