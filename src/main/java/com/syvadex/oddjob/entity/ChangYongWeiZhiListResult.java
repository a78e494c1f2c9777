/*
 * Result wrapper that adds a list of ChangyongWeizhi items as its jsondata payload on top of what
 * BaseResult carries.
 */
package com.syvadex.oddjob.entity;

import java.util.List;

public class ChangYongWeiZhiListResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private List<ChangyongWeizhi> jsondata;

	public List<ChangyongWeizhi> getJsondata() {
		return jsondata;
	}

	public void setJsondata(List<ChangyongWeizhi> jsondata) {
		this.jsondata = jsondata;
	}

}
