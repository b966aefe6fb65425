/*
 * Holds two lists of NationDictionaryEntity in a BaseResponse subclass, one named for hot entries
 * and one for the full set, each null until its setter runs.
 */
package com.altara.genshangtraveler.bean.xchanger;

import com.altara.genshangtraveler.bean.BaseResponse;

import java.util.List;

public class NationDictionaryResponse extends BaseResponse {
	/**
	 * Nothing here keeps this list in step with the full list; the two are set independently.
	 */
	private List<NationDictionaryEntity> hotNationDictionaryList;
	private List<NationDictionaryEntity> nationDictionaryList;
	/**
	 * @param hotNationDictionaryList the hotNationDictionaryList to set
	 */
	public void setHotNationDictionaryList(
			List<NationDictionaryEntity> hotNationDictionaryList) {
		// Keeps the caller's list object itself, so later changes to that list show through the
		// getter.
		this.hotNationDictionaryList = hotNationDictionaryList;
	}
	/**
	 * @param nationDictionaryList the nationDictionaryList to set
	 */
	public void setNationDictionaryList(
			List<NationDictionaryEntity> nationDictionaryList) {
		this.nationDictionaryList = nationDictionaryList;
	}
	/**
	 * @return the hotNationDictionaryList
	 */
	public List<NationDictionaryEntity> getHotNationDictionaryList() {
		return hotNationDictionaryList;
	}
	/**
	 * @return the nationDictionaryList
	 */
	public List<NationDictionaryEntity> getNationDictionaryList() {
		return nationDictionaryList;
	}

}
