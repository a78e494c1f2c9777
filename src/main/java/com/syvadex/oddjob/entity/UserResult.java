/*
 * Result wrapper holding one User as jsondata, with the same shape as LoginResult and differing
 * only in class name.
 */
package com.syvadex.oddjob.entity;

/**
 * 用户
 */
public class UserResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	/**
	 * 用户信息
	 */
	private User jsondata;

	public User getJsondata() {
		return jsondata;
	}

	public void setJsondata(User jsondata) {
		this.jsondata = jsondata;
	}

}
