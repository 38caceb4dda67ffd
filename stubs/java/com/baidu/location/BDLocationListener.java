// Stand-in for the Baidu location SDK (not served): hears each location result.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
