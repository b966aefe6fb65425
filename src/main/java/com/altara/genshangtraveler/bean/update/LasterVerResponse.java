/*
 * Pairs an AppVerEntity with a BaseDataVerEntity in a BaseResponse subclass; either reference
 * stays null until its setter runs, so readers should check both.
 */
package com.altara.genshangtraveler.bean.update;

import com.altara.genshangtraveler.bean.BaseResponse;

public class LasterVerResponse extends BaseResponse {

	private AppVerEntity appVerEntity;
	private BaseDataVerEntity baseDataVerEntity;
	public void setAppVerEntity(AppVerEntity appVerEntity) {
		this.appVerEntity = appVerEntity;
	}
	public void setBaseDataVerEntity(BaseDataVerEntity baseDataVerEntity) {
		this.baseDataVerEntity = baseDataVerEntity;
	}
	public AppVerEntity getAppVerEntity() {
		return appVerEntity;
	}
	public BaseDataVerEntity getBaseDataVerEntity() {
		return baseDataVerEntity;
	}

}
