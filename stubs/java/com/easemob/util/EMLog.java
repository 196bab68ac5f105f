// Stand-in for the Easemob chat SDK's EMLog (the SDK is not served by any registry).
package com.easemob.util;

import android.util.Log;

/**
 * Chat-service logging; writes to the Android log.
 */
public class EMLog {

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}
}
