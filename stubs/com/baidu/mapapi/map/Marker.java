// Stand-in for the Baidu map SDK's Marker: a marker on the map, with the options it was added with and a title.
package com.baidu.mapapi.map;

public class Marker extends Overlay {

	private final MarkerOptions options;
	private String title;

	Marker(MarkerOptions options) {
		this.options = options;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
