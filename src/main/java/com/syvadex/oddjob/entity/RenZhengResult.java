/*
 * Result wrapper carrying one RenZhengInfo object as its jsondata payload, on top of BaseResult.
 */
package com.syvadex.oddjob.entity;

public class RenZhengResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private RenZhengInfo jsondata;

	public RenZhengInfo getJsondata() {
		return jsondata;
	}

	public void setJsondata(RenZhengInfo jsondata) {
		this.jsondata = jsondata;
	}

}
