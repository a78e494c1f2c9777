/*
 * Result wrapper whose jsondata payload is a single ID object, atop BaseResult.
 */
package com.syvadex.oddjob.entity;

public class IdResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	private ID jsondata;

	public ID getJsondata() {
		return jsondata;
	}

	public void setJsondata(ID jsondata) {
		this.jsondata = jsondata;
	}
}
