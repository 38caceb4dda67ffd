// Stand-in for the Baidu map SDK (not served): the map controller; keeps the overlays, the map status (centre, zoom) and the listeners, and invokes nothing by itself.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 21f;

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	LatLng centre = new LatLng(39.915, 116.404);
	float zoom = 12f;
	boolean myLocationEnabled;
	OnMapLongClickListener longClickListener;

	BaiduMap() {
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		longClickListener = listener;
	}

	/** Removes every overlay. */
	public void clear() {
		overlays.clear();
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	/** Applies the change to the map status: the new centre, the zoom kept within 3..21. */
	public void animateMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			centre = update.target;
		}
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom + update.zoomDelta));
	}
}
