/*
 * Request body naming the categories to count, as a list of the type codes used by Information.
 */
package com.altara.genshangtraveler.bean.group;

import java.util.List;

public class UnreadAndUnconfirmedRequest {
	private List<Integer> types;

	public void setTypes(List<Integer> types) {
		this.types = types;
	}
}
