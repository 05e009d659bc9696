/*
 * Holds one photo record that Gson maps from the "id" and "pic_path" JSON keys, with a getter and
 * setter for each field and a toString for logging.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * 生活照：id 为 0 表示新照片；path 为服务器上的相对路径或本地文件路径
 */
public class PhotoInfo extends Data {

    @SerializedName("id")
    private int id;
    @SerializedName("pic_path")
    private String path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        // Wraps path in single quotes, so a null path prints as 'null'.
        return "PhotoInfo{" +
                "id=" + id +
                ", path='" + path + '\'' +
                '}';
    }
}
