// Stand-in for the JMessage chat client (cn.jpush.im.android.api.content.MessageContent): the body
// of a chat message with its string extras.
package cn.jpush.im.android.api.content;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public abstract class MessageContent {
	private Map<String, String> extras = new HashMap<String, String>();

	public void setStringExtra(String key, String value) {
		extras.put(key, value);
	}

	public String getStringExtra(String key) {
		return extras.get(key);
	}

	/** The content with its extras as JSON. */
	public String toJson() {
		return new Gson().toJson(this);
	}
}
