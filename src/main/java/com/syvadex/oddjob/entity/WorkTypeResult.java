/*
 * Result wrapper whose jsondata payload is one JuLiAndWorkType object, on top of BaseResult.
 */
package com.syvadex.oddjob.entity;

public class WorkTypeResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private JuLiAndWorkType jsondata;

	public JuLiAndWorkType getJsondata() {
		return jsondata;
	}

	public void setJsondata(JuLiAndWorkType jsondata) {
		this.jsondata = jsondata;
	}

}
