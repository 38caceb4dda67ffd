// Stand-in for the Baidu location SDK (not served): reports the machine's last known location (android LocationManager) in the asked coordinates, or "no fix" (62) when the machine has none; results reach the listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			locate();
			if (started && option.scanSpan >= 1000) {
				mainHandler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/** Starts locating: one result now, then one each scan span while started. */
	public void start() {
		if (!started) {
			started = true;
			mainHandler.post(scan);
		}
	}

	public void stop() {
		started = false;
		mainHandler.removeCallbacks(scan);
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for one more result; 0 when asked, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		locate();
		return 0;
	}

	/** Reads the location on a worker thread (a geocoder may use the network) and reports it on the main thread. */
	private void locate() {
		final LocationClientOption opt = option;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final BDLocation result = read(opt);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (started) {
							for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
								l.onReceiveLocation(result);
							}
						}
					}
				});
			}
		}).start();
	}

	private BDLocation read(LocationClientOption opt) {
		BDLocation result = new BDLocation();
		Location best = null;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager != null) {
			for (String provider : manager.getProviders(false)) {
				if (LocationManager.GPS_PROVIDER.equals(provider) && !opt.openGps) {
					continue;
				}
				try {
					Location last = manager.getLastKnownLocation(provider);
					if (last != null && (best == null || last.getTime() > best.getTime())) {
						best = last;
					}
				} catch (SecurityException noPermission) {
					// this provider's location is not ours to read: it gives no fix
				}
			}
		}
		if (best == null) {
			return result;
		}
		result.locType = LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? BDLocation.TypeGpsLocation
				: BDLocation.TypeNetWorkLocation;
		double[] point = { best.getLatitude(), best.getLongitude() };
		if (!"wgs84".equalsIgnoreCase(opt.coorType)) {
			point = wgs84ToGcj02(point[0], point[1]);
			if ("bd09ll".equalsIgnoreCase(opt.coorType)) {
				point = gcj02ToBd09(point[0], point[1]);
			}
		}
		result.latitude = point[0];
		result.longitude = point[1];
		if (opt.isNeedAddress && Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(best.getLatitude(),
						best.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					result.city = found.get(0).getLocality();
					result.addrStr = found.get(0).getMaxAddressLineIndex() >= 0 ? found.get(0).getAddressLine(0) : null;
				}
			} catch (Exception noGeocoder) {
				// the fix stays without an address
			}
		}
		return result;
	}

	// WGS-84 to GCJ-02 (the published Krasovsky-ellipsoid offset, applied inside China only), {lat, lng}.
	private static double[] wgs84ToGcj02(double lat, double lng) {
		if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
			return new double[] { lat, lng };
		}
		double a = 6378245.0;
		double ee = 0.00669342162296594323;
		double x = lng - 105.0;
		double y = lat - 35.0;
		double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		dLat += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		dLat += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
		dLat += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		dLng += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		dLng += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
		dLng += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		double radLat = lat / 180.0 * Math.PI;
		double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
		dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new double[] { lat + dLat, lng + dLng };
	}

	// GCJ-02 to BD-09, {lat, lng}.
	private static double[] gcj02ToBd09(double lat, double lng) {
		double xPi = Math.PI * 3000.0 / 180.0;
		double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
		double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
		return new double[] { z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065 };
	}
}
