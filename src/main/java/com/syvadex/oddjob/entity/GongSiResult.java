/*
 * Result wrapper carrying a single GongSiInfo object as its jsondata payload, on top of
 * BaseResult.
 */
package com.syvadex.oddjob.entity;

public class GongSiResult extends BaseResult {
	private static final long serialVersionUID = 1L;

	private GongSiInfo jsondata;

	public GongSiInfo getJsondata() {
		return jsondata;
	}

	public void setJsondata(GongSiInfo jsondata) {
		this.jsondata = jsondata;
	}

}
