/*
 * Formats meters as a label: 0 to 50 gives one fixed label, up to 1000 whole meters, above that
 * kilometers to one decimal (1234 → 1.2km); negatives give empty.
 */
package com.zalsanor.android.woo.function.nearby.constant;

public class NearbyDistance {

	public static String getDistanceText(double distance) {
		if (distance >= 0 && distance <= 50) {
			return "50m以内";
		} else if (distance > 50 && distance <= 1000) {
			return String.format("%.0f", distance) + "m以内";
		} else if (distance > 1000) {
			String str = String.format("%.1f", distance / 1000);
			return str + "km以内";
		} else {
			return "";
		}
	}

}
