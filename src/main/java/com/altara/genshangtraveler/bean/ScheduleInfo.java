/*
 * Holds a team's trip summary: team id, name and number, start and gathering places, a flag and
 * two times. Every field is read through a getter and none can be set by the client. Being
 * Serializable, the whole summary can be put in an Intent or Bundle.
 */
package com.altara.genshangtraveler.bean;

import java.io.Serializable;

/**
 * 行程概要
 */
public class ScheduleInfo implements Serializable {
	private String teamId;
	private String teamName;
	private String teamNumber;
	private String startPlace;
	private String collectionPlace;
	private String flag;
	/**
	 * Both times are epoch milliseconds; 0 means not set.
	 */
	private long startDate;
	private long collectionTime;

	public String getTeamId() {
		return teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public String getTeamNumber() {
		return teamNumber;
	}

	public String getStartPlace() {
		return startPlace;
	}

	public String getCollectionPlace() {
		return collectionPlace;
	}

	public String getFlag() {
		return flag;
	}

	public long getStartDate() {
		return startDate;
	}

	public long getCollectionTime() {
		return collectionTime;
	}
}
