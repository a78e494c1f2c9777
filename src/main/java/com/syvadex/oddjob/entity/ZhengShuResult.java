/*
 * Result wrapper whose jsondata payload is a list of ZhengShu entries, while ZhengShuOneResult
 * carries just one.
 */
package com.syvadex.oddjob.entity;

import java.util.List;

public class ZhengShuResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private List<ZhengShu> jsondata;

	public List<ZhengShu> getJsondata() {
		return jsondata;
	}

	public void setJsondata(List<ZhengShu> jsondata) {
		this.jsondata = jsondata;
	}

}
