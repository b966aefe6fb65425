package com.altara.genshangtraveler.bean.xchanger;

import com.altara.genshangtraveler.bean.BaseResponse;

import java.util.List;

public class YahooRateResponse extends BaseResponse{
	/**
	 * Null until setRates runs. The list is kept as passed in, not copied.
	 */
	private List<RateResult> rates;

	/**
	 * @param rates the rates to set
	 */
	public void setRates(List<RateResult> rates) {
		this.rates = rates;
	}

	/**
	 * @return the rates
	 */
	public List<RateResult> getRates() {
		return rates;
	}

}
