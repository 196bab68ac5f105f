// Stand-in for the Easemob chat SDK's EMNotifierEvent (the SDK is not served by any registry).
package com.easemob;

/**
 * An event the chat service hands to its listeners, with the object it is about (for a new
 * message, the EMMessage).
 */
public class EMNotifierEvent {

	public enum Event {
		EventNewMessage, EventOfflineMessage, EventConversationListChanged
	}

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
