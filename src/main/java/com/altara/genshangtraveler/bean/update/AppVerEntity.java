/*
 * Carries one app version record as nine private fields whose setters and getters store and return
 * values unchanged, with no checks and only Java defaults (null for the strings, 0 for id and
 * updateforce) before a setter runs. Times, version and update URL stay raw strings, so any
 * parsing or comparison is left to callers.
 */
package com.altara.genshangtraveler.bean.update;

public class AppVerEntity{
	private String content;
	private String createTime;
	private String deviceType;
	private long id;
	private String module;
	private String updateTime;
	/**
	 * Kept as an int with no range enforced here; whatever value is set is returned as is.
	 */
	private int updateforce;
	private String updateurl;
	private String version;
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setModule(String module) {
		this.module = module;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public void setUpdateforce(int updateforce) {
		this.updateforce = updateforce;
	}
	public void setUpdateurl(String updateurl) {
		this.updateurl = updateurl;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getContent() {
		return content;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public long getId() {
		return id;
	}
	public String getModule() {
		return module;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public int getUpdateforce() {
		return updateforce;
	}
	public String getUpdateurl() {
		return updateurl;
	}
	public String getVersion() {
		return version;
	}

}
