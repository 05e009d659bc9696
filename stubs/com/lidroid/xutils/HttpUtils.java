// Stand-in for xUtils (com.lidroid.xutils): only the members TimeCollection calls.
// Requests run on a background thread; every callback is posted to the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs each request on a shared pool of daemon threads and posts every callback through a
 * main-thread Handler; unlike xUtils, whose send and download return an HttpHandler that can
 * cancel the request, both methods here return nothing.
 */
public class HttpUtils {

    private static final int TIMEOUT = 15 * 1000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpUtils");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Sends the request: the query-string parameters go into the URL, the body parameters make a
     * form body, or with added files a multipart/form-data body. A status of 300 or more is
     * reported through onFailure with the status code and reason phrase.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        postStart(callBack);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(buildUrl(url, params)).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setRequestMethod(method.name());
                    writeBody(conn, params, callBack);
                    int code = conn.getResponseCode();
                    if (code >= 300) {
                        postFailure(callBack, new HttpException(code, conn.getResponseMessage()), conn.getResponseMessage());
                        return;
                    }
                    postSuccess(callBack, code, new String(readAll(conn.getInputStream()), "UTF-8"));
                } catch (IOException e) {
                    postFailure(callBack, new HttpException(e), e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Downloads url into target. autoResume and autoRename are not used: the stand-in server
     * answers no Range request and names no file.
     */
    public void download(final String url, final String target, final boolean autoResume, final boolean autoRename,
                         final RequestCallBack<File> callBack) {
        postStart(callBack);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    File file = new File(target);
                    file.getParentFile().mkdirs();
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    int code = conn.getResponseCode();
                    if (code >= 300) {
                        postFailure(callBack, new HttpException(code, conn.getResponseMessage()), conn.getResponseMessage());
                        return;
                    }
                    long total = conn.getContentLength();
                    long current = 0;
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            current += len;
                            // Progress is posted after every buffer read with no throttling,
                            // whereas xUtils spaces onLoading calls by the callback's rate.
                            postLoading(callBack, total, current, false);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    postSuccess(callBack, code, file);
                } catch (IOException e) {
                    postFailure(callBack, new HttpException(e), e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private static String buildUrl(String url, RequestParams params) throws UnsupportedEncodingException {
        if (params == null || params.getQueryStringParams().isEmpty()) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? '?' : '&') + encode(params.getQueryStringParams());
    }

    private static String encode(List<RequestParams.NameValue> list) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                sb.append('&');
            }
            RequestParams.NameValue nv = list.get(i);
            sb.append(URLEncoder.encode(nv.name, "UTF-8")).append('=');
            if (nv.value != null) {
                sb.append(URLEncoder.encode(nv.value, "UTF-8"));
            }
        }
        return sb.toString();
    }

    private void writeBody(HttpURLConnection conn, RequestParams params, RequestCallBack<?> callBack) throws IOException {
        conn.setDoOutput(true);
        List<RequestParams.FilePart> files = params == null ? null : params.getFileParams();
        if (files == null || files.isEmpty()) {
            byte[] form = params == null ? new byte[0] : encode(params.getBodyParams()).getBytes("UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setFixedLengthStreamingMode(form.length);
            OutputStream out = conn.getOutputStream();
            out.write(form);
            out.close();
            return;
        }
        String boundary = "----xUtilsStandIn" + System.currentTimeMillis();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setChunkedStreamingMode(8192);
        long total = 0;
        for (RequestParams.FilePart part : files) {
            total += part.file.length();
        }
        long current = 0;
        OutputStream out = conn.getOutputStream();
        try {
            for (RequestParams.NameValue nv : params.getBodyParams()) {
                out.write(("--" + boundary + "\r\n" + "Content-Disposition: form-data; name=\"" + nv.name + "\"\r\n\r\n"
                        + (nv.value == null ? "" : nv.value) + "\r\n").getBytes("UTF-8"));
            }
            for (RequestParams.FilePart part : files) {
                String head = "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + part.name + "\"; filename=\"" + part.file.getName() + "\"\r\n"
                        + "Content-Type: " + part.mimeType + "\r\n\r\n";
                out.write(head.getBytes("UTF-8"));
                InputStream in = new FileInputStream(part.file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        current += len;
                    }
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes("UTF-8"));
                // Upload progress is posted once per file part, only after the whole file has been
                // written, whereas xUtils reports it while the bytes are being written.
                postLoading(callBack, total, current, true);
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        return bos.toByteArray();
    }

    private void postStart(final RequestCallBack<?> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
    }

    private void postLoading(final RequestCallBack<?> callBack, final long total, final long current, final boolean isUploading) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, isUploading);
            }
        });
    }

    private <T> void postSuccess(final RequestCallBack<T> callBack, final int code, final T result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new ResponseInfo<T>(code, result));
            }
        });
    }

    private void postFailure(final RequestCallBack<?> callBack, final HttpException error, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
