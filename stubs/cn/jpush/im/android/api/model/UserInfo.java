// Stand-in for the JMessage chat client (cn.jpush.im.android.api.model.UserInfo): a chat user.
package cn.jpush.im.android.api.model;

public class UserInfo {
	private final String userName;

	public UserInfo(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}
}
