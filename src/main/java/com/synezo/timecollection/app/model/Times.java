/*
 * Pairs a start and an end string under the "start" and "end" JSON keys; nothing here checks their
 * format or that start comes before end.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * 一段时间："HH:mm" 格式的开始和结束
 */
public class Times extends Data {

    @SerializedName("start")
    private String start;
    @SerializedName("end")
    private String end;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    @Override
    public String toString() {
        // Quotes both values, so a null field prints as 'null'.
        return "Times{" +
                "start='" + start + '\'' +
                ", end='" + end + '\'' +
                '}';
    }
}
