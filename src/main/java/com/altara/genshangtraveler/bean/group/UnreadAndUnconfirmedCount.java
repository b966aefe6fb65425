package com.altara.genshangtraveler.bean.group;

import com.altara.genshangtraveler.bean.BaseResponse;

import java.util.List;

public class UnreadAndUnconfirmedCount extends BaseResponse {
	/**
	 * One entry per requested type, in the order of the request.
	 */
	private List<Information> info;
	private int total;

	public List<Information> getInfo() {
		return info;
	}

	public int getTotal() {
		return total;
	}
}
