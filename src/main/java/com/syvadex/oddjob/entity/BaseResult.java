/*
 * Common response fields shared by API results: a numeric code, a success flag and a message, each
 * exposed read-only.
 */
package com.syvadex.oddjob.entity;

/**
 * 接口返回的公共部分 {code, success, msg}, 子类加上jsondata
 */
public class BaseResult extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts at 0 rather than null.
	 */
	private Integer code = 0;// -2: 登录已过期

	private boolean success;

	private String msg;

	public Integer getCode() {
		return code;
	}

	public boolean getSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

}
