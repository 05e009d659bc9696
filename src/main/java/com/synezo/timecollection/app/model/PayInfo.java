/*
 * Payment details for an offer: offer code, position, creation date and remaining time, with a
 * Content wrapper for the "data" key. The remaining time arrives as a string, and getTime turns it
 * into a long on each call.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;
import com.synezo.timecollection.utils.StringUtils;

public class PayInfo extends Data{

    /**
     * Wrapper whose "data" key holds one PayInfo.
     */
    public class Content{
        @SerializedName("data")
        private PayInfo payInfo;

        public PayInfo getPayInfo() {
            return payInfo;
        }

        public void setPayInfo(PayInfo payInfo) {
            this.payInfo = payInfo;
        }
    }


    public PayInfo() {
    }

    /**
     * Leaves time unset; call setTime before relying on getTime.
     */
    public PayInfo(String offerCode, String position, String orderTime) {
        this.offerCode = offerCode;
        this.position = position;
        this.orderTime = orderTime;
    }

    /**
     * offerCode and position are public, while orderTime and time are private and reached through
     * accessors.
     */
    @SerializedName("boss_offer_code")
    public String offerCode;

    @SerializedName("position")
    public String position;

    /**
     * The creation date is kept as the raw string from the JSON, without parsing.
     */
    @SerializedName("create_date")
    private String orderTime;
    @SerializedName("remain_time")
    private String time;

    public void setOfferCode(String offerCode) {
        this.offerCode = offerCode;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOfferCode() {
        return offerCode;
    }

    public String getPosition() {
        return position;
    }

    public String getOrderTime() {
        return orderTime;
    }

    /**
     * Parses the remaining time, e.g. "3600" gives 3600L; a value StringUtils.isNumeric rejects
     * gives 0, so 0 covers both no time left and an unreadable value.
     */
    public long getTime() {
        if(StringUtils.isNumeric(time))
            return Long.parseLong(time);
        else
            return 0;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "PayInfo{" +
                "offerCode='" + offerCode + '\'' +
                ", position='" + position + '\'' +
                ", orderTime='" + orderTime + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
