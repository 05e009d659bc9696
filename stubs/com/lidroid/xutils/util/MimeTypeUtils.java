// Stand-in for xUtils (com.lidroid.xutils): only the members TimeCollection calls.
package com.lidroid.xutils.util;

import java.net.URLConnection;

public class MimeTypeUtils {

    private MimeTypeUtils() {
    }

    /**
     * Mime type guessed from the file name's extension; "application/octet-stream" when unknown.
     */
    public static String getMimeType(String fileName) {
        String result = "application/octet-stream";
        if (fileName != null) {
            String guess = URLConnection.guessContentTypeFromName(fileName.toLowerCase());
            if (guess != null) {
                result = guess;
            }
        }
        return result;
    }
}
