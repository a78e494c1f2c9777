/*
 * Read-only holder of the SMS verification code string.
 */
package com.syvadex.oddjob.entity;

import java.io.Serializable;

/**
 * 短信验证码
 */
public class MessageCheckCode implements Serializable {
	private static final long serialVersionUID = 1L;

	private String Code;

	public String getCode() {
		return Code;
	}

}
