/*
 * Pairs a destination name with its time-zone text. Both are set once by the constructor and have
 * no setters. Being Serializable, it can travel in a Bundle.
 */
package com.altara.genshangtraveler.bean.importantmessage;

import java.io.Serializable;

/**
 * 目的地及其时区
 */
public class TimeZoneInfo implements Serializable {
	private String destination;
	private String timeZone;

	public TimeZoneInfo(String destination, String timeZone) {
		this.destination = destination;
		this.timeZone = timeZone;
	}

	public String getDestination() {
		return destination;
	}

	public String getTimeZone() {
		return timeZone;
	}
}
