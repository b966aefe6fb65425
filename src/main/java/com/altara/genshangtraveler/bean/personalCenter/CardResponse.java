/*
 * Holds one identity card: type, number and validity time. The no-argument constructor leaves all
 * three null, and with no setters such an instance stays empty.
 */
package com.altara.genshangtraveler.bean.personalCenter;

import java.io.Serializable;

/**
 * 证件信息
 */
public class CardResponse implements Serializable {
	private String cardType;
	private String cardNum;
	private String cardTime;

	public CardResponse() {
	}

	public CardResponse(String cardType, String cardNum, String cardTime) {
		this.cardType = cardType;
		this.cardNum = cardNum;
		this.cardTime = cardTime;
	}

	public String getCardType() {
		return cardType;
	}

	public String getCardNum() {
		return cardNum;
	}

	public String getCardTime() {
		return cardTime;
	}
}
