/*
 * Result wrapper carrying one User object as its jsondata payload, on top of BaseResult.
 */
package com.syvadex.oddjob.entity;

public class LoginResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private User jsondata;

	public User getJsondata() {
		return jsondata;
	}

	public void setJsondata(User jsondata) {
		this.jsondata = jsondata;
	}

}
