// Stand-in for the Baidu location SDK's BDLocation (the SDK is not served by any registry).
package com.baidu.location;

/**
 * One position fix.
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String district;

	BDLocation(double latitude, double longitude, String district) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.district = district;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * The district (区/县) of the position.
	 */
	public String getDistrict() {
		return district;
	}
}
