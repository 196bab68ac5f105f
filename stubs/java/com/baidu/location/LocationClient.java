// Stand-in for the Baidu location SDK's LocationClient (the SDK is not served by any registry).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's position service. The position comes from settings, not from the device, so no
 * run depends on where it happens: the system properties woo.location.latitude,
 * woo.location.longitude, woo.location.district and woo.location.city, each with a default.
 * Every start() reports one fix to the registered listeners on the main thread.
 */
public class LocationClient {

	private static final String TAG = "LocationClient";

	private static final String DEFAULT_LATITUDE = "39.9150";
	private static final String DEFAULT_LONGITUDE = "116.4040";
	private static final String DEFAULT_DISTRICT = "东城区";
	private static final String DEFAULT_CITY = "北京市";

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public synchronized void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		final BDLocation location = new BDLocation(
				coordinate("woo.location.latitude", DEFAULT_LATITUDE),
				coordinate("woo.location.longitude", DEFAULT_LONGITUDE),
				System.getProperty("woo.location.district", DEFAULT_DISTRICT),
				System.getProperty("woo.location.city", DEFAULT_CITY));
		final List<BDLocationListener> receivers;
		synchronized (this) {
			receivers = new ArrayList<BDLocationListener>(listeners);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : receivers) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private static double coordinate(String property, String defaultValue) {
		String value = System.getProperty(property, defaultValue);
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			Log.w(TAG, property + " is not a number: " + value);
			return Double.parseDouble(defaultValue);
		}
	}
}
