/*
 * Pairs a phone-book contact's name with its number. Both are fixed by the constructor, and only
 * the number has a getter.
 */
package com.altara.genshangtraveler.bean.contract;

import java.io.Serializable;

/**
 * 本地通讯录联系人
 */
public class LocalContract implements Serializable {
	private String contractName;
	private String contractNum;

	public LocalContract(String contractName, String contractNum) {
		this.contractName = contractName;
		this.contractNum = contractNum;
	}

	public String getContractNum() {
		return contractNum;
	}
}
