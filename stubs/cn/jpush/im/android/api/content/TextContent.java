// Stand-in for the JMessage chat client (cn.jpush.im.android.api.content.TextContent): a text body.
package cn.jpush.im.android.api.content;

public class TextContent extends MessageContent {
	private String text;

	public TextContent(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
