package com.altara.genshangtraveler.bean.xchanger;

public class RateResult {
	private String code;
	private String name;
	private String nationflagurl;
	private double rate;
	/**
	 * Builds a new NationDictionaryEntity on every call, the reverse of
	 * NationDictionaryEntity.doTransform. A round trip keeps code, name, flag url and rate.
	 */
	public NationDictionaryEntity doTransform(){
		 NationDictionaryEntity entity= new NationDictionaryEntity();
		 entity.setCode(code);
		 // The name goes into the inherited name field, which NationDictionaryEntity.getName reads
		 // back.
		 entity.setName(name);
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
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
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
	 * @return the name
	 */
	public String getName() {
		return name;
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
