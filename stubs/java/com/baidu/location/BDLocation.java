// Stand-in for the Baidu location SDK (not served): one location result (a fix, or no fix with its type).
package com.baidu.location;

public class BDLocation {
	/** A fix from the GPS provider. */
	public static final int TypeGpsLocation = 61;
	/** No fix: the machine gave no location to base one on. */
	public static final int TypeCriteriaException = 62;
	/** A fix from the network provider (or another non-GPS provider). */
	public static final int TypeNetWorkLocation = 161;

	int locType = TypeCriteriaException;
	double latitude = Double.MIN_VALUE;
	double longitude = Double.MIN_VALUE;
	String city;
	String addrStr;

	/** 61 or 161 for a fix; 62 when there is none. */
	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The city of the fix, when an address was asked for and the machine's geocoder knows one; else null. */
	public String getCity() {
		return city;
	}

	/** The address line of the fix, like getCity. */
	public String getAddrStr() {
		return addrStr;
	}
}
