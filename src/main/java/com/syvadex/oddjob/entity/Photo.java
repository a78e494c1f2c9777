/*
 * Read-only holder of an uploaded image's URL.
 */
package com.syvadex.oddjob.entity;

import java.io.Serializable;

/**
 * 上传图片的返回
 */
public class Photo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String Url;// 图片地址

	public String getUrl() {
		return Url;
	}

}
