// Stand-in for the Easemob chat SDK's EMConversation (the SDK is not served by any registry).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages the chat service holds for one group; counts come from those messages.
 */
public class EMConversation {

	public enum EMConversationType {
		GroupChat
	}

	private final String userName;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String userName) {
		this.userName = userName;
	}

	/**
	 * The group id this conversation belongs to.
	 */
	public String getUserName() {
		return userName;
	}

	public EMConversationType getType() {
		return EMConversationType.GroupChat;
	}

	public synchronized int getMsgCount() {
		return messages.size();
	}

	/**
	 * The newest message, or null when the conversation is empty.
	 */
	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : messages) {
			if (message.unread) {
				count++;
			}
		}
		return count;
	}

	synchronized void addMessage(EMMessage message) {
		messages.add(message);
	}

	synchronized void clear() {
		messages.clear();
	}
}
