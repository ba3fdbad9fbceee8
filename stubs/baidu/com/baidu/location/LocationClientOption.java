/*
 * Stand-in for the Baidu location SDK's options. Only the scan span changes what the stand-in
 * client does (the interval of its updates); the other settings are kept and not used.
 */
package com.baidu.location;

public class LocationClientOption {

	int scanSpan;
	boolean openGps;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/**
	 * Ignored here, so fixes keep Android's WGS-84 coordinates; the Baidu SDK converts them to the
	 * chosen type.
	 */
	public void setCoorType(String coorType) {
	}

	public void setPriority(int priority) {
	}

	public void setProdName(String prodName) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
