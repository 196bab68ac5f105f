// Stand-in for the Easemob chat SDK's EMChatManager (the SDK is not served by any registry).
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The chat service, in memory: sign-in state, the group conversations with the messages it holds,
 * and the event listeners. Results of login/logout reach the callback on the caller's looper (the
 * main looper when the caller has none), after the call returns.
 */
public class EMChatManager {

	/** login refused: empty user name or password */
	private static final int ERROR_INVALID_USER = 1;

	private static final EMChatManager instance = new EMChatManager();

	private final EMChatOptions chatOptions = new EMChatOptions();

	/** Conversations by group id. */
	private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();

	/** Listeners with the events each one asked for. */
	private final Map<EMEventListener, Set<EMNotifierEvent.Event>> listeners =
			new LinkedHashMap<EMEventListener, Set<EMNotifierEvent.Event>>();

	private volatile String currentUser;

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String userName, String password, EMCallBack callback) {
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			report(callback, ERROR_INVALID_USER, "user name or password is empty");
			return;
		}
		currentUser = userName;
		report(callback, 0, null);
	}

	/**
	 * Signs out and drops the conversations held for the user.
	 */
	public void logout(EMCallBack callback) {
		currentUser = null;
		synchronized (this) {
			conversations.clear();
		}
		report(callback, 0, null);
	}

	/**
	 * The signed-in user name, or null.
	 */
	String getCurrentUser() {
		return currentUser;
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	/**
	 * Unread received messages over all conversations.
	 */
	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversations.values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/**
	 * The conversations held, in the order they began.
	 */
	public synchronized List<EMConversation> getAllConversations() {
		return new ArrayList<EMConversation>(conversations.values());
	}

	/**
	 * Removes every message of the conversation with this group.
	 */
	public void clearConversation(String userName) {
		EMConversation conversation;
		synchronized (this) {
			conversation = conversations.get(userName);
		}
		if (conversation != null) {
			conversation.clear();
			dispatch(new EMNotifierEvent(EMNotifierEvent.Event.EventConversationListChanged, null));
		}
	}

	/**
	 * Tells the service that an activity of the app is in front. The in-memory service announces
	 * nothing by itself (the app's notifier does), so it keeps no foreground state.
	 */
	public void activityResumed() {
	}

	/**
	 * Registers a listener for the given events (all events when none are given); registering
	 * again replaces the events.
	 */
	public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		Set<EMNotifierEvent.Event> wanted = events == null || events.length == 0
				? EnumSet.allOf(EMNotifierEvent.Event.class)
				: EnumSet.copyOf(Arrays.asList(events));
		listeners.put(listener, wanted);
	}

	public synchronized void unregisterEventListener(EMEventListener listener) {
		listeners.remove(listener);
	}

	/**
	 * A group message reaches the service: it is kept in the group's conversation and announced
	 * to the listeners. Messages of a group whose messages are blocked are not delivered.
	 */
	void receiveMessage(EMMessage message) {
		EMGroup group = EMGroupManager.getInstance().findGroup(message.getTo());
		if (group != null && group.isMsgBlocked()) {
			return;
		}
		boolean newConversation = false;
		synchronized (this) {
			EMConversation conversation = conversations.get(message.getTo());
			if (conversation == null) {
				conversation = new EMConversation(message.getTo());
				conversations.put(message.getTo(), conversation);
				newConversation = true;
			}
			conversation.addMessage(message);
		}
		dispatch(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
		if (newConversation) {
			dispatch(new EMNotifierEvent(EMNotifierEvent.Event.EventConversationListChanged, null));
		}
	}

	private void dispatch(EMNotifierEvent event) {
		List<EMEventListener> receivers = new ArrayList<EMEventListener>();
		synchronized (this) {
			for (Map.Entry<EMEventListener, Set<EMNotifierEvent.Event>> entry : listeners.entrySet()) {
				if (entry.getValue().contains(event.getEvent())) {
					receivers.add(entry.getKey());
				}
			}
		}
		for (EMEventListener receiver : receivers) {
			receiver.onEvent(event);
		}
	}

	private static void report(final EMCallBack callback, final int code, final String message) {
		if (callback == null) {
			return;
		}
		Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
		new Handler(looper).post(new Runnable() {
			@Override
			public void run() {
				if (message == null) {
					callback.onSuccess();
				} else {
					callback.onError(code, message);
				}
			}
		});
	}
}
