/*
 * Carries a worker's sell-time order, which UIDataHelper.createWorkerOrder sends whole under
 * "create_worker_order"; each field maps to a Gson key and has a getter and setter. Location is
 * kept twice, as position text and as float longitude and latitude, and the work time is a nested
 * OrderTime object rather than flat fields.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * 工人挂出卖时间订单（4002 请求）
 */
public class WorkerOrderInfo extends Data {

    @SerializedName("uid")
    private int uid;
    @SerializedName("position")
    private String position;
    /**
     * A float keeps about seven significant digits, so a three-digit longitude is rounded at
     * roughly the fourth or fifth decimal place.
     */
    @SerializedName("longitude")
    private float longitude;
    @SerializedName("latitude")
    private float latitude;
    @SerializedName("work_time")
    private OrderTime time;
    @SerializedName("min_price")
    private float price;
    @SerializedName("free_state")
    private int state;//推送：1开，2关

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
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

    public OrderTime getTime() {
        return time;
    }

    public void setTime(OrderTime time) {
        this.time = time;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
