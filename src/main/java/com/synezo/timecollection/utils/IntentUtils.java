/*
 * Static helpers that start activities and collect image results. skipActivity starts a screen
 * from the caller's activity, and skipActivityUnconditional starts one from the application
 * context. takePhotograph and enterAlbum launch the camera or the gallery for a result. The caller
 * then passes the returned Intent to getLastImagePathFromAction, which yields a file path, writing
 * new JPEG-named files into the activity's cache folder when needed.
 */
package com.synezo.timecollection.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 界面跳转、拍照、相册
 */
public class IntentUtils {

    private IntentUtils() {
    }

    public static void skipActivity(Activity activity, Class<?> cls) {
        skipActivity(activity, cls, null);
    }

    public static void skipActivity(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * Starts cls from the application context in a new task, for callers that hold no activity.
     */
    public static void skipActivityUnconditional(Class<?> cls, Bundle bundle) {
        Context context = UIUtils.getContext();
        Intent intent = new Intent(context, cls);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without it startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 拍照：结果中带回的照片由 getLastImagePathFromAction 存成文件
     */
    public static void takePhotograph(Activity activity, int requestCode) {
        // No output URI is given, so the camera returns only a small thumbnail Bitmap in the
        // extras, which the extras branch of getLastImagePathFromAction saves.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 从相册选择图片
     */
    public static void enterAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The file path of the image an album pick or a photo returned: a file:// URI gives its path,
     * a content URI is copied into the cache folder, and a camera result's bitmap is saved there
     * as a JPEG. Null when the result holds no image.
     */
    public static String getLastImagePathFromAction(Intent data, Activity activity) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getData();
        try {
            if (uri != null) {
                if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                    return uri.getPath();
                }
                InputStream in = activity.getContentResolver().openInputStream(uri);
                File file = newImageFile(activity);
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    // The streams are closed in finally before any IOException reaches the catch
                    // below, which makes the method return null.
                    out.close();
                    in.close();
                }
                return file.getAbsolutePath();
            }
            Bundle extras = data.getExtras();
            // This branch is reached only when the result carries no URI; the camera's thumbnail
            // arrives as a Bitmap under the "data" extra.
            if (extras != null && extras.get("data") instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) extras.get("data");
                File file = newImageFile(activity);
                OutputStream out = new FileOutputStream(file);
                try {
                    // Quality 100 asks for the least lossy JPEG encoding of the thumbnail.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    out.close();
                }
                return file.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static File newImageFile(Activity activity) {
        // Each call builds a new name from the current time in milliseconds; the file itself is
        // created only when a stream opens it.
        return new File(activity.getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
    }
}
