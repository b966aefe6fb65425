/*
 * Holds eight private fields of a version record, all strings except the long id.
 */
package com.altara.genshangtraveler.bean.update;

public class BaseDataVerEntity {
	
	private String checkcode;
	private String createTime;
	private String deviceType;
	private long id;
	private String module;
	private String updateTime;
	private String updateurl;
	private String version;
}
