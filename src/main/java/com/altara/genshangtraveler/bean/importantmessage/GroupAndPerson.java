package com.altara.genshangtraveler.bean.importantmessage;

/**
 * A row of the reminder list: a group or a single person.
 */
public class GroupAndPerson {
	private String id;
	private boolean isGroup;
	private int totalCount;
	private String photoUrl;
	private String name;
	private int joinStatus;
	private int type;

	public GroupAndPerson(String id, boolean isGroup, int totalCount, String photoUrl, String name, int joinStatus, int type) {
		this.id = id;
		this.isGroup = isGroup;
		this.totalCount = totalCount;
		this.photoUrl = photoUrl;
		this.name = name;
		this.joinStatus = joinStatus;
		this.type = type;
	}

	// A member id is an int; it is kept as text like a group's id.
	public GroupAndPerson(int id, boolean isGroup, int totalCount, String photoUrl, String name, int joinStatus, int type) {
		this(String.valueOf(id), isGroup, totalCount, photoUrl, name, joinStatus, type);
	}

	public String getId() {
		return id;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getName() {
		return name;
	}

	public int getJoinStatus() {
		return joinStatus;
	}

	public int getType() {
		return type;
	}
}
