// Stand-in for the Easemob chat SDK's EMGroup (the SDK is not served by any registry).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat group as the chat service keeps it: name, owner, members, blocked users and whether its
 * messages are blocked. EMGroupManager changes it.
 */
public class EMGroup {

	final String groupId;
	private final String owner;
	volatile String groupName;
	final List<String> members = new ArrayList<String>();
	final List<String> blockedUsers = new ArrayList<String>();
	private volatile boolean msgBlocked;

	EMGroup(String groupId, String owner) {
		this.groupId = groupId;
		this.owner = owner;
		this.groupName = groupId;
		members.add(owner);
	}

	/**
	 * The chat user name of the group's owner.
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * Whether the signed-in user has blocked this group's messages.
	 */
	public boolean isMsgBlocked() {
		return msgBlocked;
	}

	void setMsgBlocked(boolean blocked) {
		msgBlocked = blocked;
	}
}
