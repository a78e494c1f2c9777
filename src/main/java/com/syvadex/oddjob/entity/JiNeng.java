/*
 * Read-only holder of a single name.
 */
package com.syvadex.oddjob.entity;

import java.io.Serializable;

/**
 * 技能 (也用于行业字典)
 */
public class JiNeng implements Serializable {
	private static final long serialVersionUID = 1L;

	private String Name;

	public String getName() {
		return Name;
	}

}
