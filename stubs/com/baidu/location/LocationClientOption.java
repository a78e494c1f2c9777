// Stand-in for the Baidu location SDK's LocationClientOption: the options a LocationClient is given.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	String coorType;
	String prodName;
	String addrType;
	// 小于 1000 毫秒时只定位一次
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
