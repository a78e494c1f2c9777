/*
 * Read-only data for one home banner slide: image path, link URL and title.
 */
package com.syvadex.oddjob.entity;

import java.io.Serializable;

/**
 * 首页轮播图
 */
public class PPT implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ImagePath;// 图片地址

	private String LinkUrl;// 链接地址

	private String Title;// 标题

	public String getImagePath() {
		return ImagePath;
	}

	public String getLinkUrl() {
		return LinkUrl;
	}

	public String getTitle() {
		return Title;
	}

}
