/*
 * Result wrapper carrying one HomeData object as its jsondata payload, on top of BaseResult.
 */
package com.syvadex.oddjob.entity;

public class HomeDataResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private HomeData jsondata;

	public HomeData getJsondata() {
		return jsondata;
	}

	public void setJsondata(HomeData jsondata) {
		this.jsondata = jsondata;
	}

}
