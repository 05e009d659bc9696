// Stand-in for xUtils (com.lidroid.xutils): only the members TimeCollection calls.
// Loads an http(s) URL or a file path into a view on a background thread; downloaded images are
// cached in the given folder under the MD5 of the URL.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.cache.MD5FileNameGenerator;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {

    private static final int MAX_SIZE = 1024;
    private static final int TIMEOUT = 15 * 1000;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "BitmapUtils");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * The last URI asked for each view, so a late load never overwrites a newer one.
     */
    private static final Map<View, String> PENDING = new WeakHashMap<View, String>();

    private final Context context;
    private final File diskCacheDir;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BitmapUtils(Context context) {
        this(context, new File(context.getCacheDir(), "xBitmapCache").getAbsolutePath());
    }

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context.getApplicationContext();
        // "/sdcard" is the device's external storage
        this.diskCacheDir = diskCachePath.startsWith("/sdcard/")
                ? new File(Environment.getExternalStorageDirectory(), diskCachePath.substring(8))
                : new File(diskCachePath);
    }

    public void display(final View container, final String uri) {
        if (container == null) {
            return;
        }
        synchronized (PENDING) {
            PENDING.put(container, uri);
        }
        if (uri == null || uri.length() == 0) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (PENDING) {
                            if (!uri.equals(PENDING.get(container))) {
                                return;
                            }
                        }
                        if (container instanceof ImageView) {
                            ((ImageView) container).setImageBitmap(bitmap);
                        } else {
                            container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                        }
                    }
                });
            }
        });
    }

    /**
     * Each call reads the disk cache or the network again, because this stub keeps no memory
     * cache, unlike xUtils, whose BitmapUtils also holds decoded bitmaps in memory.
     */
    private Bitmap load(String uri) {
        try {
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                File cached = new File(diskCacheDir, new MD5FileNameGenerator().generate(uri));
                if (cached.exists()) {
                    return decode(HttpUtils.readAll(new FileInputStream(cached)));
                }
                byte[] data = fetch(uri);
                if (data == null) {
                    return null;
                }
                writeCache(cached, data);
                return decode(data);
            }
            File file = new File(uri);
            if (!file.exists()) {
                return null;
            }
            return decode(HttpUtils.readAll(new FileInputStream(file)));
        } catch (IOException e) {
            LogUtils.e("load failed: " + uri + ", " + e.getMessage());
            return null;
        }
    }

    private static byte[] fetch(String uri) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (conn.getResponseCode() >= 300) {
                return null;
            }
            return HttpUtils.readAll(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    private void writeCache(File cached, byte[] data) {
        if (!diskCacheDir.exists() && !diskCacheDir.mkdirs()) {
            return;
        }
        File tmp = new File(diskCacheDir, cached.getName() + ".tmp");
        try {
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            if (!tmp.renameTo(cached)) {
                tmp.delete();
            }
        } catch (IOException e) {
            tmp.delete();
        }
    }

    /**
     * Decodes at a power-of-two sample size that keeps both sides within MAX_SIZE.
     */
    private static Bitmap decode(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
