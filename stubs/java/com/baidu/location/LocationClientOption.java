// Stand-in for the Baidu location SDK (not served): the options of a location client.
package com.baidu.location;

public class LocationClientOption {
	String coorType = "gcj02";
	int scanSpan = 0;
	boolean isNeedAddress;
	boolean openGps;

	/** "bd09ll", "gcj02" (the default) or "wgs84" (the machine's own coordinates). */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between results while started; below 1000 gives one result per start or request. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	/** Whether the GPS provider's fix may be used. */
	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}
}
