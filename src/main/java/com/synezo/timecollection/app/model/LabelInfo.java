/*
 * Gson model of a label's name and value. The value is a long, so up to 64 distinct bits fit; for
 * example, values 2 and 8 combine to 10.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * 标签：名称和数值（数值为单个二进制位，多选时相加）
 */
public class LabelInfo extends Data {

    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private long value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
