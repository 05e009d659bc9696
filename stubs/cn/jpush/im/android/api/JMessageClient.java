// Stand-in for the JMessage chat client (cn.jpush.im.android.api.JMessageClient) together with its
// chat server: users, conversations and messages are kept in memory for this process. A message
// sent to a user lands in that user's conversation with the sender; when that user is the one
// logged in here, a MessageEvent goes to the registered receivers. Receivers get events through
// their public onEvent(SomeEvent) methods, called at once on the calling thread.
package cn.jpush.im.android.api;

import android.content.Context;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JMessageClient {
	private static final Map<String, String> sUsers = new HashMap<String, String>();
	private static final Map<String, Map<String, Conversation>> sConversations = new HashMap<String, Map<String, Conversation>>();
	private static final List<Object> sReceivers = new ArrayList<Object>();
	private static UserInfo sMyInfo;
	private static String sOpenConversation;

	public static void init(Context context) {
	}

	/** 898001: the user name is taken. */
	public static void register(String userName, String password, BasicCallback callback) {
		int code;
		synchronized (JMessageClient.class) {
			if (sUsers.containsKey(userName)) {
				code = 898001;
			} else {
				sUsers.put(userName, password);
				code = 0;
			}
		}
		callback.gotResult(code, code == 0 ? "Success" : "user exist");
	}

	/**
	 * 801004: wrong password. A user name this process has not seen is taken as registered on an
	 * earlier run (the real server keeps its users; this one forgets them when the process ends).
	 */
	public static void login(String userName, String password, BasicCallback callback) {
		int code;
		synchronized (JMessageClient.class) {
			String known = sUsers.get(userName);
			if (known != null && !known.equals(password)) {
				code = 801004;
			} else {
				sUsers.put(userName, password);
				sMyInfo = new UserInfo(userName);
				code = 0;
			}
		}
		callback.gotResult(code, code == 0 ? "Success" : "invalid password");
	}

	public static synchronized void logout() {
		sMyInfo = null;
		sOpenConversation = null;
	}

	/** null when nobody is logged in. */
	public static synchronized UserInfo getMyInfo() {
		return sMyInfo;
	}

	public static synchronized void registerEventReceiver(Object receiver) {
		if (!sReceivers.contains(receiver)) {
			sReceivers.add(receiver);
		}
	}

	public static synchronized void unRegisterEventReceiver(Object receiver) {
		sReceivers.remove(receiver);
	}

	/** While a conversation is open its incoming messages are not counted as unread. */
	public static synchronized void enterSingleConversaion(String userName) {
		sOpenConversation = userName;
	}

	public static synchronized void exitConversaion() {
		sOpenConversation = null;
	}

	/** The logged-in user's conversation with userName, or null if there is none yet. */
	public static Conversation getSingleConversation(String userName) {
		return getConversation(userName, false);
	}

	/** Delivers a message made by Conversation.createSendMessage to its target user. */
	public static void sendMessage(Message message) {
		deliver(message.getFromName(), message.getTargetID(), message.getContent());
	}

	// ---- stand-in: the server side and test hooks (not part of the chat client) ----

	/** Forgets users, conversations, the login and the receivers, as a new process would. */
	public static synchronized void reset() {
		sUsers.clear();
		sConversations.clear();
		sReceivers.clear();
		sMyInfo = null;
		sOpenConversation = null;
	}

	/** owner's conversation with target; with create, made when missing. */
	public static synchronized Conversation getConversation(String owner, String target, boolean create) {
		Map<String, Conversation> map = sConversations.get(owner);
		if (map == null) {
			if (!create) {
				return null;
			}
			map = new HashMap<String, Conversation>();
			sConversations.put(owner, map);
		}
		Conversation conversation = map.get(target);
		if (conversation == null && create) {
			conversation = new Conversation(owner, target);
			map.put(target, conversation);
		}
		return conversation;
	}

	/** The logged-in user's conversation with target; null when nobody is logged in. */
	public static Conversation getConversation(String target, boolean create) {
		UserInfo me = getMyInfo();
		return me == null ? null : getConversation(me.getUserName(), target, create);
	}

	/**
	 * Another user sends the logged-in user a message: it is stored on both sides and a
	 * MessageEvent goes to the receivers. Returns the received message (null if nobody is logged in).
	 */
	public static Message receiveMessage(String fromUserName, MessageContent content) {
		UserInfo me = getMyInfo();
		if (me == null) {
			return null;
		}
		getConversation(fromUserName, me.getUserName(), true).createSendMessage(content);
		return deliver(fromUserName, me.getUserName(), content);
	}

	/** The user taps the notification of a received message: a NotificationClickEvent. */
	public static void clickNotification(Message message) {
		postEvent(new NotificationClickEvent(message));
	}

	private static Message deliver(String from, String to, MessageContent content) {
		if (from == null || from.equals(to)) {
			return null;
		}
		boolean mine;
		boolean open;
		synchronized (JMessageClient.class) {
			mine = sMyInfo != null && sMyInfo.getUserName().equals(to);
			open = mine && from.equals(sOpenConversation);
		}
		Message received = getConversation(to, from, true).addReceived(content, open);
		if (mine) {
			postEvent(new MessageEvent(received));
		}
		return received;
	}

	private static void postEvent(Object event) {
		List<Object> receivers;
		synchronized (JMessageClient.class) {
			receivers = new ArrayList<Object>(sReceivers);
		}
		for (Object receiver : receivers) {
			for (Method method : receiver.getClass().getMethods()) {
				Class<?>[] params = method.getParameterTypes();
				if (method.getName().equals("onEvent") && params.length == 1 && params[0].isInstance(event)) {
					invoke(receiver, method, event);
				}
			}
		}
	}

	private static void invoke(Object receiver, Method method, Object event) {
		try {
			method.setAccessible(true);
			method.invoke(receiver, event);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		}
	}
}
