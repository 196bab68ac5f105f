// Stand-in for the Easemob chat SDK's EMEventListener (the SDK is not served by any registry).
package com.easemob;

/**
 * Receives the events it was registered for with EMChatManager.registerEventListener.
 */
public interface EMEventListener {

	void onEvent(EMNotifierEvent event);
}
