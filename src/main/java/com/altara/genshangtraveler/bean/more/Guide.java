package com.altara.genshangtraveler.bean.more;

public class Guide {
	private String realName;
	private String phone;
	private String teamId;
	private int sex;
	/**
	 * There is no no-argument constructor, so every Guide needs all four values. The argument
	 * order is name, phone, sex, then teamId, and the name is stored as realName.
	 */
	public Guide(String name,String phone,int sex,String teamId)
	{
		realName=name;
		this.phone=phone;
		this.sex=sex;
		this.teamId=teamId;
	}
	/**
	 * @param phone the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}
	public void setRealName(String name) {
		this.realName = name;
	}
	/**
	 * @return the name
	 */
	public String getRealName() {
		return realName;

	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	/**
	 * @return the sex
	 */
	public int getSex() {
		return sex;
	}
	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
	/**
	 * @return the teamId
	 */
	public String getTeamId() {
		return teamId;
	}
	
}
