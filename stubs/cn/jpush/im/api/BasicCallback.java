// Stand-in for the JMessage chat client (cn.jpush.im.api.BasicCallback): the answer to a chat
// client request.
package cn.jpush.im.api;

public abstract class BasicCallback {
	/** responseCode 0 means success; responseMessage says what happened. */
	public abstract void gotResult(int responseCode, String responseMessage);
}
