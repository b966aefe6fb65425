/*
 * Reply holding only BaseResponse's retCode and retMsg, with no fields of its own.
 */
package com.altara.genshangtraveler.bean.importantmessage.inform;

import com.altara.genshangtraveler.bean.BaseResponse;

public class TrafficInfo extends BaseResponse {
}
