/*
 * Result wrapper whose jsondata payload is one MessageCheckCode object, on top of what BaseResult
 * holds.
 */
package com.syvadex.oddjob.entity;

public class MessageCodeResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private MessageCheckCode jsondata;

	public MessageCheckCode getJsondata() {
		return jsondata;
	}

	public void setJsondata(MessageCheckCode jsondata) {
		this.jsondata = jsondata;
	}
}
