// Stand-in for the Baidu location SDK's BDLocationListener (the SDK is not served by any registry).
package com.baidu.location;

/**
 * Receives position fixes from a LocationClient.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
