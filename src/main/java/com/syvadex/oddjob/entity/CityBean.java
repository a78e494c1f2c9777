/*
 * Holds one City string together with its list of XianBean children, as a serializable entity
 * built on BaseEntity.
 */
package com.syvadex.oddjob.entity;

import java.util.List;

public class CityBean extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String City;
	private List<XianBean> Xian;

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public List<XianBean> getXian() {
		return Xian;
	}

	public void setXian(List<XianBean> xian) {
		Xian = xian;
	}

}
