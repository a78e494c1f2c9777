/*
 * Result wrapper whose jsondata payload is a list of CityBean entries, on top of BaseResult's own
 * state.
 */
package com.syvadex.oddjob.entity;

import java.util.List;

public class CityResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private List<CityBean> jsondata;

	public List<CityBean> getJsondata() {
		return jsondata;
	}

	public void setJsondata(List<CityBean> jsondata) {
		this.jsondata = jsondata;
	}

}
