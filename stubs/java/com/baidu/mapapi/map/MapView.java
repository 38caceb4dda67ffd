// Stand-in for the Baidu map SDK (not served): the map view is a plain FrameLayout holding the map controller and its zoom buttons; nothing is drawn from map tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.baidu.mapapi.SDKInitializer;

public class MapView extends FrameLayout {
	private BaiduMap map = new BaiduMap();
	private ZoomControls zoomControls;

	public MapView(Context context) {
		super(context);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		if (SDKInitializer.getContext() == null) {
			SDKInitializer.initialize(context);
		}
		zoomControls = new ZoomControls(context);
		zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.animateMapStatus(new MapStatusUpdate(null, 1f));
			}
		});
		zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.animateMapStatus(new MapStatusUpdate(null, -1f));
			}
		});
		addView(zoomControls, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
	}

	public void showZoomControls(boolean show) {
		zoomControls.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** The map takes input again. */
	public void onResume() {
		zoomControls.setIsZoomInEnabled(true);
		zoomControls.setIsZoomOutEnabled(true);
	}

	/** The map takes no input while its screen is paused. */
	public void onPause() {
		zoomControls.setIsZoomInEnabled(false);
		zoomControls.setIsZoomOutEnabled(false);
	}

	/** Releases the map: its overlays and listeners go, and the view is emptied. */
	public void onDestroy() {
		map.clear();
		map.longClickListener = null;
		removeAllViews();
	}
}
