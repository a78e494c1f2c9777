/*
 * Result wrapper carrying one UpData object as its jsondata payload, atop BaseResult.
 */
package com.syvadex.oddjob.entity;

public class UpDataResult extends BaseResult {
	private static final long serialVersionUID = 1L;

	private UpData jsondata;

	public UpData getJsondata() {
		return jsondata;
	}

	public void setJsondata(UpData jsondata) {
		this.jsondata = jsondata;
	}

}
