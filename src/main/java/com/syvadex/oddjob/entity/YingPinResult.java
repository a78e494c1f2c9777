/*
 * Result wrapper carrying one YingPin record as its jsondata payload, atop BaseResult.
 */
package com.syvadex.oddjob.entity;

public class YingPinResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private YingPin jsondata;

	public YingPin getJsondata() {
		return jsondata;
	}

	public void setJsondata(YingPin jsondata) {
		this.jsondata = jsondata;
	}

}
