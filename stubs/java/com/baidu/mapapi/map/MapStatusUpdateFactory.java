// Stand-in for the Baidu map SDK (not served): makes map status changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
	/** Moves the centre to the point, keeping the zoom. */
	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(latLng, 0f);
	}
}
