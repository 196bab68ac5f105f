package com.easemob.chat;

/**
 * The far side of the chat stand-in for tests: the chat service's server, which holds the groups that the app's
 * backend made and passes on what other members write. The stand-in keeps its state in static singletons, which
 * outlive a test, so a test sets the groups it uses afresh.
 */
public final class GroupChatServer {

	private GroupChatServer() {
	}

	/** The group as the chat service holds it after the app's backend made it: owner and members, nothing blocked. */
	public static void group(String groupId, String owner, String... members) {
		EMGroup group = new EMGroup(groupId, owner);
		for (String member : members) {
			if (!group.members.contains(member)) {
				group.members.add(member);
			}
		}
		EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
		EMChatManager.getInstance().clearConversation(groupId);
	}

	/** Another member writes a text message to the group; it reaches the app unread. */
	public static void receiveText(String groupId, String text) {
		EMChatManager.getInstance().receiveMessage(new EMMessage(groupId, EMMessage.Type.TXT, EMMessage.Direct.RECEIVE,
				EMMessage.Status.SUCCESS, new TextMessageBody(text)));
	}
}
