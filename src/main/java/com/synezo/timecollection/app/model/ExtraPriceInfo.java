/*
 * Adds to the inherited filter criteria a user id, an OrderTime under "employ_times", a job label
 * and a type. One object therefore carries both the criteria and the order data. Gson writes the
 * inherited criteria fields alongside these four.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

public class ExtraPriceInfo extends ExtraInfo {
    /**
     * uid : 0
     * employ_times : {"day":"2015-06-21,2015-07-21","time":"09:00-17:50","times":2}
     * boss_job_label : 189
     * boss_type : 0
     */
    @SerializedName("uid")
    private int uid;
    @SerializedName("employ_times")
    private OrderTime times;
    /**
     * Held as a long, while EmployOrderListInfo reads the same key into an int.
     */
    @SerializedName("boss_job_label")
    private long label;

    /**
     * Copies the criteria through ExtraInfo's copy constructor, so isSetted starts false whatever
     * the source object's flag was.
     */
    public ExtraPriceInfo(ExtraInfo extraInfo,int uid, OrderTime times, long label, int bType) {
        super(extraInfo);
        this.uid = uid;
        this.times = times;
        this.label = label;
        this.bType = bType;
    }

    /**
     * Implicitly calls ExtraInfo(), so every criterion starts at 0.
     */
    public ExtraPriceInfo() {
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public OrderTime getTimes() {
        return times;
    }

    public void setTimes(OrderTime times) {
        this.times = times;
    }

    public long getLabel() {
        return label;
    }

    public void setLabel(long label) {
        this.label = label;
    }

    @Override
    public String toString() {
        // Prints only the four fields declared in this class; the inherited criteria are not
        // included.
        return "ExtraPriceInfo{" +
                "uid=" + uid +
                ", times=" + times +
                ", label=" + label +
                ", bType=" + bType +
                '}';
    }

    public int getbType() {
        return bType;
    }

    public void setbType(int bType) {
        this.bType = bType;
    }

    @SerializedName("boss_type")
    private int bType;

}
