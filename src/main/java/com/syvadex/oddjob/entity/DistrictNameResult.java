/*
 * Result wrapper whose jsondata payload is a list of DistrictName objects, added to what
 * BaseResult already holds.
 */
package com.syvadex.oddjob.entity;

import java.util.List;

public class DistrictNameResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private List<DistrictName> jsondata;

	public List<DistrictName> getJsondata() {
		return jsondata;
	}

	public void setJsondata(List<DistrictName> jsondata) {
		this.jsondata = jsondata;
	}

}
