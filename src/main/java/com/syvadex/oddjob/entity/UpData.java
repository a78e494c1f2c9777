/*
 * Serializable holder of six strings, Url, Ver, FileSize, NewInfo, NewInfo2 and IsQiangZhi, each
 * kept as raw text with no parsing.
 */
package com.syvadex.oddjob.entity;

import java.io.Serializable;

public class UpData implements Serializable {

	/**
	 * Fixed at 1L so the serialized form keeps the same version id when fields are added or
	 * removed, and fields missing from old data deserialize as null.
	 */
	private static final long serialVersionUID = 1L;

	private String Url;
	private String Ver;
	private String FileSize;
	private String NewInfo;
	private String NewInfo2;
	private String IsQiangZhi;

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getVer() {
		return Ver;
	}

	public void setVer(String ver) {
		Ver = ver;
	}

	public String getFileSize() {
		return FileSize;
	}

	public void setFileSize(String fileSize) {
		FileSize = fileSize;
	}

	public String getNewInfo() {
		return NewInfo;
	}

	public void setNewInfo(String newInfo) {
		NewInfo = newInfo;
	}

	public String getNewInfo2() {
		return NewInfo2;
	}

	public void setNewInfo2(String newInfo2) {
		NewInfo2 = newInfo2;
	}

	public String getIsQiangZhi() {
		return IsQiangZhi;
	}

	public void setIsQiangZhi(String isQiangZhi) {
		IsQiangZhi = isQiangZhi;
	}

}
