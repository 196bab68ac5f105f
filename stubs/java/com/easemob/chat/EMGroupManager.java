// Stand-in for the Easemob chat SDK's EMGroupManager (the SDK is not served by any registry).
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Group calls of the chat service, acting on the groups it keeps in memory. The service keeps one
 * copy of each group, so the group "from the server" and the local group are the same object.
 * A group id the service has not seen yet (groups are made by the app's server) becomes a group
 * owned by the user signed in at that moment. Every call needs a signed-in user.
 */
public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();

	private EMGroupManager() {
	}

	public static EMGroupManager getInstance() {
		return instance;
	}

	public synchronized EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		return group(groupId);
	}

	public synchronized void createOrUpdateLocalGroup(EMGroup group) {
		groups.put(group.groupId, group);
	}

	/**
	 * A copy of the group's blocked user names.
	 */
	public synchronized List<String> getBlockedUsers(String groupId) throws EaseMobException {
		return new ArrayList<String>(group(groupId).blockedUsers);
	}

	/**
	 * Moves a member to the group's blocked list; the owner cannot be blocked.
	 */
	public synchronized void blockUser(String groupId, String userName) throws EaseMobException {
		EMGroup group = group(groupId);
		if (group.getOwner().equals(userName)) {
			throw new EaseMobException("the owner of group " + groupId + " cannot be blocked");
		}
		group.members.remove(userName);
		if (!group.blockedUsers.contains(userName)) {
			group.blockedUsers.add(userName);
		}
	}

	/**
	 * Takes a user off the blocked list; it does not make the user a member again.
	 */
	public synchronized void unblockUser(String groupId, String userName) throws EaseMobException {
		group(groupId).blockedUsers.remove(userName);
	}

	/**
	 * Adds members; a blocked user has to be unblocked first.
	 */
	public synchronized void addUsersToGroup(String groupId, String[] userNames) throws EaseMobException {
		EMGroup group = group(groupId);
		for (String userName : userNames) {
			if (group.blockedUsers.contains(userName)) {
				throw new EaseMobException(userName + " is blocked in group " + groupId);
			}
		}
		for (String userName : userNames) {
			if (!group.members.contains(userName)) {
				group.members.add(userName);
			}
		}
	}

	public synchronized void changeGroupName(String groupId, String groupName) throws EaseMobException {
		if (TextUtils.isEmpty(groupName)) {
			throw new EaseMobException("empty group name");
		}
		group(groupId).groupName = groupName;
	}

	/**
	 * The service stops delivering this group's messages.
	 */
	public synchronized void blockGroupMessage(String groupId) throws EaseMobException {
		group(groupId).setMsgBlocked(true);
	}

	public synchronized void unblockGroupMessage(String groupId) throws EaseMobException {
		group(groupId).setMsgBlocked(false);
	}

	/**
	 * The kept group, or null; for the chat manager's delivery.
	 */
	synchronized EMGroup findGroup(String groupId) {
		return groups.get(groupId);
	}

	private EMGroup group(String groupId) throws EaseMobException {
		String currentUser = EMChatManager.getInstance().getCurrentUser();
		if (currentUser == null) {
			throw new EaseMobException("not logged in");
		}
		if (TextUtils.isEmpty(groupId)) {
			throw new EaseMobException("no group id");
		}
		EMGroup group = groups.get(groupId);
		if (group == null) {
			group = new EMGroup(groupId, currentUser);
			groups.put(groupId, group);
		}
		return group;
	}
}
