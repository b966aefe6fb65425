/*
 * Collects the device details sent to the server: registration id, model, type, UUID and OS
 * version. It has only setters and no getters, and each field stays null until its setter is
 * called.
 */
package com.altara.genshangtraveler.bean;

/**
 * 设备信息, sent as the body of updateUserDevice.
 */
public class DeviceMsg {
	private String regid;
	private String deviceModel;
	private String deviceType;
	private String deviceUuid;
	private String deviceVersion;

	public void setRegid(String regid) {
		this.regid = regid;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setDeviceUuid(String deviceUuid) {
		this.deviceUuid = deviceUuid;
	}

	public void setDeviceVersion(String deviceVersion) {
		this.deviceVersion = deviceVersion;
	}
}
