/*
 * Read-only record of a saved frequent location: its name, latitude and longitude, where the
 * coordinates read 0.0 when never set.
 */
package com.syvadex.oddjob.entity;

import java.io.Serializable;

/**
 * 常用位置
 */
public class ChangyongWeizhi implements Serializable {
	private static final long serialVersionUID = 1L;

	private String Name;

	private double Lat;

	private double Lng;

	public String getName() {
		return Name;
	}

	public double getLat() {
		return Lat;
	}

	public double getLng() {
		return Lng;
	}

}
