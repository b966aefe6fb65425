package com.altara.genshangtraveler.bean.xchanger;

import com.panggirl.indexablelistview.IndexEntity;

public class NationDictionaryEntity extends IndexEntity{
	private String code;
	private String nationflagurl;
	private double rate;
	/**
	 * Builds a new RateResult on every call. The name comes from the inherited getName because
	 * this class has no name field.
	 */
	public RateResult doTransform(){
	 RateResult entity= new RateResult();
	 entity.setCode(code);
	 entity.setName(getName());
	 entity.setNationflagurl(nationflagurl);
	 entity.setRate(rate);
	 return entity;
	}
	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * @param nationflagurl the nationflagurl to set
	 */
	public void setNationflagurl(String nationflagurl) {
		this.nationflagurl = nationflagurl;
	}
	/**
	 * @param rate the rate to set
	 */
	public void setRate(double rate) {
		this.rate = rate;
	}
	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}
	/**
	 * @return the nationflagurl
	 */
	public String getNationflagurl() {
		return nationflagurl;
	}
	/**
	 * @return the rate
	 */
	public double getRate() {
		return rate;
	}

}
