// Stand-in for the Baidu map SDK (not served): keeps the application context the map classes need.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context appContext;

	public static synchronized void initialize(Context context) {
		appContext = context.getApplicationContext();
	}

	/** The context given to initialize (or by the first MapView); null before. */
	public static synchronized Context getContext() {
		return appContext;
	}
}
