// Stand-in for the Baidu location SDK's BDLocation (the SDK is not served by any registry).
package com.baidu.location;

/**
 * One position fix.
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String district;
	private final String city;

	BDLocation(double latitude, double longitude, String district, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.district = district;
		this.city = city;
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

	/**
	 * The city (市) of the position.
	 */
	public String getCity() {
		return city;
	}
}
