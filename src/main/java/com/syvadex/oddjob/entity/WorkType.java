/*
 * Read-only first-level job category: its id, its name and its list of second-level categories.
 */
package com.syvadex.oddjob.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一级职位分类
 */
public class WorkType implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ID;

	private String Name;

	private List<DataEeJi> DataEeJi;// 二级分类

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public List<DataEeJi> getDataEeJi() {
		return DataEeJi;
	}

}
