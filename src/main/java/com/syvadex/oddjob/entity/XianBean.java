/*
 * Read-only name of one county or district, shown as a child row in the city list.
 */
package com.syvadex.oddjob.entity;

import java.io.Serializable;

/**
 * 县/区
 */
public class XianBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String Name;

	public String getName() {
		return Name;
	}

}
