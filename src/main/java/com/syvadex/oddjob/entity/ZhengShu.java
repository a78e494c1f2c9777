/*
 * Read-only certificate record: id, name and image path.
 */
package com.syvadex.oddjob.entity;

import java.io.Serializable;

/**
 * 证书
 */
public class ZhengShu implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ID;

	private String Name;

	private String Photo;// 证书图片

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getPhoto() {
		return Photo;
	}

}
