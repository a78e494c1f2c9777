/*
 * Result wrapper carrying a single ZhengShu, unlike ZhengShuResult, which carries a list of them.
 */
package com.syvadex.oddjob.entity;

public class ZhengShuOneResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private ZhengShu jsondata;

	public ZhengShu getJsondata() {
		return jsondata;
	}

	public void setJsondata(ZhengShu jsondata) {
		this.jsondata = jsondata;
	}

}
