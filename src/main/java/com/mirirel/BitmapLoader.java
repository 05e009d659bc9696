package com.mirirel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：读取时按比例缩小，保存为JPEG
 */
public class BitmapLoader {

    /**
     * Decodes the picture at path, halved as long as it stays at least width x height.
     * Returns null if the file is not a picture.
     */
    public static Bitmap getBitmapFromFile(String path, int width, int height) throws FileNotFoundException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Saves the bitmap as a JPEG (quality 80) in JPushDemo/pictures/ on external storage and
     * returns its path, or null if it could not be written.
     */
    public static String saveBitmapToLocal(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "JPushDemo/pictures");
        dir.mkdirs();
        File file = new File(dir, "send_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return file.getAbsolutePath();
    }
}
