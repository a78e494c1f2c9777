// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: needs no Context, keeps the resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
