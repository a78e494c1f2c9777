/*
 * Holds one ZhiWei in jsondata on top of BaseResult; jsondata stays null until setJsondata is
 * called.
 */
package com.syvadex.oddjob.entity;

public class ZhiWeiResult extends BaseResult{
	private static final long serialVersionUID = 1L;
	private ZhiWei jsondata;
	public ZhiWei getJsondata() {
		return jsondata;
	}
	public void setJsondata(ZhiWei jsondata) {
		this.jsondata = jsondata;
	}
	
}
