/*
 * Holds an employer's profile statistics: use and time counts, cancel, complaint and void-call
 * rates as floats, average price as a string, call count, name and picture path. It offers a copy
 * constructor and a field-by-field constructor, and declares no no-argument constructor.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

public class PushEmployerInfo extends Data{

    /**
     * Copies each of the nine fields from another instance; the copy refers to the same String
     * objects, and since String cannot change, later edits to either object's fields do not reach
     * the other. A null argument throws NullPointerException at the first field read.
     */
    public PushEmployerInfo(PushEmployerInfo pushEmployerInfo) {
        this.usedCount = pushEmployerInfo.usedCount;
        this.timeCount = pushEmployerInfo.timeCount;
        this.cancelRate = pushEmployerInfo.cancelRate;
        this.complaintRate = pushEmployerInfo.complaintRate;
        this.voidCallRate = pushEmployerInfo.voidCallRate;
        this.aPrice = pushEmployerInfo.aPrice;
        this.callNum = pushEmployerInfo.callNum;
        this.name = pushEmployerInfo.name;
        this.picPath = pushEmployerInfo.picPath;
    }

    /**
     * Takes every field except aPrice, which stays null; the three float rates sit between the two
     * leading counts and callNum in the argument order.
     */
    public PushEmployerInfo(int usedCount, int timeCount, float cancelRate, float complaintRate, float voidCallRate, int callNum, String name, String picPath) {
        this.usedCount = usedCount;
        this.timeCount = timeCount;
        this.cancelRate = cancelRate;
        this.complaintRate = complaintRate;
        this.voidCallRate = voidCallRate;
        this.callNum = callNum;
        this.name = name;
        this.picPath = picPath;
    }

    @SerializedName("used_count")
    public int usedCount;

    @SerializedName("time_count")
    public int timeCount;

    @SerializedName("cancel_rate")
    public float cancelRate;

    @SerializedName("complaint_rate")
    public float complaintRate;

    @SerializedName("void_call_rate")
    public float voidCallRate;

    /**
     * The average price is a string while the rates are floats.
     */
    @SerializedName("average_price")
    public String aPrice;

    @SerializedName("call_num")
    public int callNum;

    @SerializedName("name")
    public String name;

    @SerializedName("head_pic_path")
    public String picPath;

    @Override
    public String toString() {
        return "PushEmployerInfo{" +
                "usedCount=" + usedCount +
                ", timeCount=" + timeCount +
                ", cancelRate=" + cancelRate +
                ", complaintRate=" + complaintRate +
                ", voidCallRate=" + voidCallRate +
                ", aPrice='" + aPrice + '\'' +
                ", callNum=" + callNum +
                ", name='" + name + '\'' +
                ", picPath='" + picPath + '\'' +
                '}';
    }
}
