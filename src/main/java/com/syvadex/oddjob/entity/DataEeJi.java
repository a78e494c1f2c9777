/*
 * Read-only id and name pair for one second-level job category.
 */
package com.syvadex.oddjob.entity;

import java.io.Serializable;

/**
 * 二级职位分类
 */
public class DataEeJi implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ID;

	private String Name;

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

}
