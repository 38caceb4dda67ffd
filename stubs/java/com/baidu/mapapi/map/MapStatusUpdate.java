// Stand-in for the Baidu map SDK (not served): a change of the map status (a new centre and/or zoom).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	final LatLng target;
	final float zoomDelta;

	MapStatusUpdate(LatLng target, float zoomDelta) {
		this.target = target;
		this.zoomDelta = zoomDelta;
	}
}
