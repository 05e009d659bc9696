/*
 * Shrinks an image file for upload or storage: ZipImage reads only the bounds, picks an
 * inSampleSize that fits roughly within 480x800, decodes at that scale and hands the bitmap to
 * saveFile. saveFile writes it as a JPEG at quality 100 into AppConfig's cache directory,
 * replacing any file with the same name. getBitmapsize reports the bitmap's byte size on both old
 * and new API levels.
 */
package com.synezo.timecollection.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具类
 */
public class ImageUtils {

    private final static String TAG = ImageUtils.class.getSimpleName();

    /**
     * 图片压缩
     */
    public static String ZipImage(String filePath) {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);

        // 获取图片的宽高
        float imgWidth = opts.outWidth;
        float imgHeight = opts.outHeight;

        // 我的目标就是把任意尺寸的图片压缩成限定尺寸的图片
        float maxWidth = 480.0f;
        float maxHeight = 800.0f;

        int zoom = 1; // inSampleSize = 1 表示不缩放
        // 满足以下条件才需要缩放图片
       if (imgWidth > maxWidth || imgHeight > maxHeight) {
           int roundW = Math.round(imgWidth / maxWidth); // 四舍五入
           int roundH = Math.round(imgHeight / maxHeight); // 四舍五入

           // 取较小的缩放倍数
           zoom = (roundH < roundW) ? roundH : roundW;
       }

        // Rounding can give 0: for 500x300 the height ratio rounds to 0, so zoom falls back to 1.
        if (zoom <= 0) {
            zoom = 1;
        }

        opts.inSampleSize = zoom; //缩放倍数
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        String tempZipImagePath = AppConfig.getAppConfig().getAppCacheFilePath() + FileUtils.getFileName(filePath);
        try {
            filePath = saveFile(bitmap, tempZipImagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // This is the cache path on success; if saving throws IOException, the original input path
        // is returned instead.
        return filePath;
    }

    public static String saveFile(Bitmap bm, String filename) throws IOException {
        File dirFile = new File(filename);

        // Any existing file at the target path is deleted first, so the new JPEG replaces it.
        if (dirFile.exists()) {
            dirFile.delete();
        }
        File myCaptureFile = new File(filename);
        getBitmapsize(bm);
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.reset();//重置baos即清空baos
        // Encodes into memory first, then writes the whole buffer to the file in one go.
        bm.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里100表示不压缩，把压缩后的数据存放到baos中
        Log.d("SlqUtils", "最终图片的压缩大小:"+baos.toByteArray().length);
        FileOutputStream fos = new FileOutputStream(myCaptureFile);
        baos.writeTo(fos);
        fos.close();

        baos.flush();

        baos.close();
        return filename;
    }

    /**
     * 获得位图大小
     */
    public static long getBitmapsize(Bitmap bitmap) {

        // getByteCount exists from API 12; below that, row bytes times height gives the same size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        // 在低版本中用一行的字节x高度
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

}
