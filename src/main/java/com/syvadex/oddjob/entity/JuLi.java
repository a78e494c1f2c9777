/*
 * Read-only name and value pair for one distance filter choice.
 */
package com.syvadex.oddjob.entity;

import java.io.Serializable;

/**
 * 距离筛选项
 */
public class JuLi implements Serializable {
	private static final long serialVersionUID = 1L;

	private String Name;

	private String Value;// 0为不限

	public String getName() {
		return Name;
	}

	public String getValue() {
		return Value;
	}

}
