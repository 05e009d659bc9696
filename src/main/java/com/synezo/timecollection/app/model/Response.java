/*
 * Read-only holder for the code and msg keys that Gson fills from a reply; with no setters here,
 * only deserialization sets them.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * 接口返回的公共部分: code ("succ" 表示成功) 和 msg
 */
public class Response extends Data {

    @SerializedName("code")
    private String code;
    @SerializedName("msg")
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
