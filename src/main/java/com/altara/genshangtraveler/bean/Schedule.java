/*
 * Reply wrapping one ScheduleInfo along with the common retCode and retMsg.
 */
package com.altara.genshangtraveler.bean;

public class Schedule extends BaseResponse {
	private ScheduleInfo scheduleInfo;

	public ScheduleInfo getScheduleInfo() {
		return scheduleInfo;
	}
}
