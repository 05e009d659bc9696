// Stand-in for xUtils (com.lidroid.xutils): only the members TimeCollection calls.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Query-string parameters go into the URL; body parameters make a form body, or a multipart body
 * when files are added.
 */
public class RequestParams {

    public static class NameValue {
        public final String name;
        public final String value;

        NameValue(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    public static class FilePart {
        public final String name;
        public final File file;
        public final String mimeType;

        FilePart(String name, File file, String mimeType) {
            this.name = name;
            this.file = file;
            this.mimeType = mimeType;
        }
    }

    private final List<NameValue> queryStringParams = new ArrayList<NameValue>();
    private final List<NameValue> bodyParams = new ArrayList<NameValue>();
    private final List<FilePart> fileParams = new ArrayList<FilePart>();

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new NameValue(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new NameValue(name, value));
    }

    /**
     * A second file under the same key is kept alongside the first here, whereas xUtils keeps file
     * parts in a map by key, so the later file replaces the earlier one.
     */
    public void addBodyParameter(String key, File file, String mimeType) {
        fileParams.add(new FilePart(key, file, mimeType));
    }

    public List<NameValue> getQueryStringParams() {
        return queryStringParams;
    }

    public List<NameValue> getBodyParams() {
        return bodyParams;
    }

    public List<FilePart> getFileParams() {
        return fileParams;
    }
}
