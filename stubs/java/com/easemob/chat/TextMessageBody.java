// Stand-in for the Easemob chat SDK's TextMessageBody (the SDK is not served by any registry).
package com.easemob.chat;

/**
 * The body of a text message.
 */
public class TextMessageBody extends MessageBody {

	private final String message;

	TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
