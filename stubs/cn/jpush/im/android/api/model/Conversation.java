// Stand-in for the JMessage chat client (cn.jpush.im.android.api.model.Conversation): the
// logged-in user's single chat with one target user, kept in memory by JMessageClient.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageDirect;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
	private final String owner;
	private final String targetId;
	private final List<Message> messages = new ArrayList<Message>();
	private int unreadCount;

	public Conversation(String owner, String targetId) {
		this.owner = owner;
		this.targetId = targetId;
	}

	/** The logged-in user's conversation with username; null when nobody is logged in. */
	public static Conversation createSingleConversation(String username) {
		return JMessageClient.getConversation(username, true);
	}

	/** Stores a new outgoing message here; JMessageClient.sendMessage delivers it. */
	public synchronized Message createSendMessage(MessageContent content) {
		Message message = new Message(targetId, owner, content, MessageDirect.send);
		messages.add(message);
		return message;
	}

	public synchronized List<Message> getAllMessage() {
		return new ArrayList<Message>(messages);
	}

	public synchronized Message getMessage(int id) {
		for (Message message : messages) {
			if (message.getId() == id) {
				return message;
			}
		}
		return null;
	}

	public synchronized int getUnReadMsgCnt() {
		return unreadCount;
	}

	public synchronized void resetUnreadCount() {
		unreadCount = 0;
	}

	/** Stand-in: stores a message the target sent; unread unless the owner has it open. */
	public synchronized Message addReceived(MessageContent content, boolean open) {
		Message message = new Message(targetId, targetId, content, MessageDirect.receive);
		messages.add(message);
		if (!open) {
			unreadCount++;
		}
		return message;
	}
}
