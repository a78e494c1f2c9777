/*
 * Carries a list of ZhiWei objects in jsondata on top of BaseResult; the getter and setter pass
 * the list itself, without copying.
 */
package com.syvadex.oddjob.entity;

import java.util.List;

public class ZhiWeiListResult extends BaseResult{
	private static final long serialVersionUID = 1L;
	private List<ZhiWei> jsondata;
	public List<ZhiWei> getJsondata() {
		return jsondata;
	}
	public void setJsondata(List<ZhiWei> jsondata) {
		this.jsondata = jsondata;
	}

}
