/*
 * Request body for publishing an employer order. The constructor copies the filter fields from an
 * ExtraInfo, setters fill in the order fields, and Gson writes all of them under the annotated
 * keys. Several names differ from their keys: cid is company_id, type is boss_type, label is
 * boss_job_label, num is people_number, price is min_price and times is employ_time.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * 雇主发布订单（3002 请求）：继承的筛选条件加上订单本身的数据
 */
public class EmployOrderInfo extends ExtraInfo {

    @SerializedName("uid")
    private int uid;
    @SerializedName("company_id")
    private int cid;//公司id，0 表示个人发布
    @SerializedName("boss_type")
    private int type;//1个人，2公司
    @SerializedName("position")
    private String position;
    @SerializedName("longitude")
    private float longitude;
    @SerializedName("latitude")
    private float latitude;
    /**
     * A long because labels are single-bit values added together, as in LabelInfo; for example,
     * choosing labels 1 and 4 gives 5.
     */
    @SerializedName("boss_job_label")
    private long label;//工种
    @SerializedName("people_number")
    private int num;
    @SerializedName("min_price")
    private float price;
    @SerializedName("total")
    private float total;
    @SerializedName("content")
    private String content;
    @SerializedName("employ_time")
    private OrderTime times;

    /**
     * There is no no-argument constructor, so every instance starts from an existing ExtraInfo.
     * The order fields stay at 0 or null until their setters are called.
     */
    public EmployOrderInfo(ExtraInfo extraInfo) {
        super(extraInfo);
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public long getLabel() {
        return label;
    }

    public void setLabel(long label) {
        this.label = label;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public OrderTime getTimes() {
        return times;
    }

    public void setTimes(OrderTime times) {
        this.times = times;
    }
}
