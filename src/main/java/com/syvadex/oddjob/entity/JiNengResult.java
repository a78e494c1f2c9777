/*
 * Result wrapper whose jsondata payload is a list of JiNeng entries, on top of BaseResult.
 */
package com.syvadex.oddjob.entity;

import java.util.List;

public class JiNengResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private List<JiNeng> jsondata;

	public List<JiNeng> getJsondata() {
		return jsondata;
	}

	public void setJsondata(List<JiNeng> jsondata) {
		this.jsondata = jsondata;
	}

}
