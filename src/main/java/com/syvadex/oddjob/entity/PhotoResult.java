/*
 * Result wrapper carrying one Photo object as its jsondata payload, atop BaseResult.
 */
package com.syvadex.oddjob.entity;

public class PhotoResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private Photo jsondata;

	public Photo getJsondata() {
		return jsondata;
	}

	public void setJsondata(Photo jsondata) {
		this.jsondata = jsondata;
	}

}
