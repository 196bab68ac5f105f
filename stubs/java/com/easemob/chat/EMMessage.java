// Stand-in for the Easemob chat SDK's EMMessage (the SDK is not served by any registry).
package com.easemob.chat;

/**
 * One chat message in a group conversation.
 */
public class EMMessage {

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		SUCCESS, FAIL
	}

	public enum Type {
		TXT, IMAGE, VOICE
	}

	public Direct direct;

	public Status status;

	private final Type type;
	private final String to;
	private final MessageBody body;
	private final long msgTime;

	/** A received message stays unread; it counts in the unread totals. */
	boolean unread;

	/**
	 * @param to the group the message belongs to
	 */
	EMMessage(String to, Type type, Direct direct, Status status, MessageBody body) {
		this.to = to;
		this.type = type;
		this.direct = direct;
		this.status = status;
		this.body = body;
		this.msgTime = System.currentTimeMillis();
		this.unread = direct == Direct.RECEIVE;
	}

	public Type getType() {
		return type;
	}

	/**
	 * The id of the group the message belongs to.
	 */
	public String getTo() {
		return to;
	}

	/**
	 * A TextMessageBody for TXT, an ImageMessageBody for IMAGE.
	 */
	public MessageBody getBody() {
		return body;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
