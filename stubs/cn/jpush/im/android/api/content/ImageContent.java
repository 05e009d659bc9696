// Stand-in for the JMessage chat client (cn.jpush.im.android.api.content.ImageContent): a picture
// body; the picture stays in its local file (sender and receiver share this device's file).
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

public class ImageContent extends MessageContent {
	private String localPath;

	public ImageContent(File file) throws FileNotFoundException {
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException(String.valueOf(file));
		}
		localPath = file.getAbsolutePath();
	}

	public String getLocalPath() {
		return localPath;
	}
}
