// Stand-in for the JMessage chat client (cn.jpush.im.android.api.model.Message): one message in
// one user's conversation.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageDirect;

public class Message {
	private static int sNextId = 1;

	private final int id;
	private final String targetID;
	private final String fromName;
	private final MessageContent content;
	private final MessageDirect direct;

	/** targetID is the other user of the conversation holding this message. */
	public Message(String targetID, String fromName, MessageContent content, MessageDirect direct) {
		synchronized (Message.class) {
			this.id = sNextId++;
		}
		this.targetID = targetID;
		this.fromName = fromName;
		this.content = content;
		this.direct = direct;
	}

	public int getId() {
		return id;
	}

	public String getTargetID() {
		return targetID;
	}

	public String getFromName() {
		return fromName;
	}

	public MessageContent getContent() {
		return content;
	}

	public MessageDirect getDirect() {
		return direct;
	}
}
