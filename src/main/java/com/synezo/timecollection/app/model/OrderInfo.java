/*
 * Read-only Gson model of a worker's posted time-selling order; Content unwraps it from the
 * response's data key. validity replaces the base check with an id test, so a reply whose
 * labor_offer_id is missing or 0 counts as no order.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * 工人已挂出的卖时间订单（4003 返回）
 */
public class OrderInfo extends Data {

    @SerializedName("labor_offer_id")
    private int oid;//订单id
    @SerializedName("position")
    private String position;//位置
    @SerializedName("longitude")
    private float longitude;
    @SerializedName("latitude")
    private float latitude;
    @SerializedName("work_time")
    private OrderTime time;//可工作时间
    /**
     * An int, so the hourly minimum here holds whole numbers only, unlike the float min_price in
     * EmployOrderInfo.
     */
    @SerializedName("min_price")
    private int price;//最低时薪
    @SerializedName("free_state")
    private int state;//推送：1开，2关

    /**
     * An order counts as valid only when it carries an id.
     */
    @Override
    public boolean validity() {
        // A missing id stays at 0, so an empty data object gives false, and a negative id is
        // rejected as well.
        return oid > 0;
    }

    public int getOid() {
        return oid;
    }

    public String getPosition() {
        return position;
    }

    public float getLongitude() {
        return longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public OrderTime getTime() {
        return time;
    }

    public int getPrice() {
        return price;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        // time is printed through OrderTime's own toString, and as null when it is absent.
        return "OrderInfo{" +
                "oid=" + oid +
                ", position='" + position + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", time=" + time +
                ", price=" + price +
                ", state=" + state +
                '}';
    }

    public class Content {
        @SerializedName("data")
        private OrderInfo orderInfo;

        public OrderInfo getOrderInfo() {
            return orderInfo;
        }
    }
}
