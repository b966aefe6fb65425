/*
 * Reply listing destinations with their time zones, plus the one taken as current. Either part
 * stays null when the reply lacks it.
 */
package com.altara.genshangtraveler.bean.importantmessage;

import com.altara.genshangtraveler.bean.BaseResponse;

import java.util.List;

public class DestinationInfo extends BaseResponse {
	private TimeZoneInfo currentTimeZone;
	private List<TimeZoneInfo> timeZoneInfoList;

	public TimeZoneInfo getCurrentTimeZone() {
		return currentTimeZone;
	}

	public List<TimeZoneInfo> getTimeZoneInfoList() {
		return timeZoneInfoList;
	}
}
