/*
 * Serializable holder for one DistrictName string, kept in a field that shares the class's own
 * name.
 */
package com.syvadex.oddjob.entity;

import java.io.Serializable;

public class DistrictName implements Serializable {

	private static final long serialVersionUID = 1L;
	private String DistrictName;

	public String getDistrictName() {
		return DistrictName;
	}

	public void setDistrictName(String districtName) {
		DistrictName = districtName;
	}

}
