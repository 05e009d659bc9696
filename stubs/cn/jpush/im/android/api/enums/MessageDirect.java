// Stand-in for the JMessage chat client (cn.jpush.im.android.api.enums.MessageDirect): whether a
// message was sent by the conversation's owner or received by them.
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
	send, receive
}
