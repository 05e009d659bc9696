package com.synezo.timecollection.utils;

/**
 * 文件工具
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * The part after the last '/', e.g. "/sdcard/a/b.jpg" gives "b.jpg".
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
