/*
 * Read-only id and add time returned for a record after an operation on it.
 */
package com.syvadex.oddjob.entity;

import java.io.Serializable;

/**
 * 删除、重发等操作返回的记录
 */
public class ID implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ID;

	private String AddTime;// 重发后的发布时间

	public String getID() {
		return ID;
	}

	public String getAddTime() {
		return AddTime;
	}

}
