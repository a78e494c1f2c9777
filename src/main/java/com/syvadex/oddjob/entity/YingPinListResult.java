/*
 * Result wrapper whose jsondata payload is a list of YingPin records, on top of BaseResult's own
 * state.
 */
package com.syvadex.oddjob.entity;

import java.util.List;

public class YingPinListResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private List<YingPin> jsondata;

	public List<YingPin> getJsondata() {
		return jsondata;
	}

	public void setJsondata(List<YingPin> jsondata) {
		this.jsondata = jsondata;
	}

}
