/*
 * Carries the offer part of a push detail: user ID, position, coordinates, label, minimum and
 * per-person price, content, work time, trade state and match ID. The state arrives as a string,
 * and getState turns it into an int on each call.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;
import com.synezo.timecollection.utils.StringUtils;

public class PushOfferInfo extends Data{

    @SerializedName("user_id")
    public int userId;

    @SerializedName("position")
    public String position;

    @SerializedName("longitude")
    public float longitude;

    @SerializedName("latitude")
    public float latitude;

    @SerializedName("boss_job_label")
    public String jobLabel;

    @SerializedName("min_price")
    public float minPrice;

    @SerializedName("content")
    public String content;

    @SerializedName("work_time")
    public OrderTime times;

    @SerializedName("people_price")
    public String peoPrice;

    /**
     * State is kept as text; read it as a number through getState.
     */
    @SerializedName("trade_state")
    public String state;

    /**
     * 请求者在该订单上的匹配ID，没有匹配为 0
     */
    @SerializedName("trade_match_id")
    public int mid;

    /**
     * Parses the state, e.g. "2" gives 2; a value StringUtils.isNumeric rejects gives -1 rather
     * than the 0 fallback used in InOrderInfo, so a missing state stays distinct from a state of
     * 0.
     */
    public int getState() {
        if(StringUtils.isNumeric(state))
            return Integer.parseInt(state);
        else
            return -1;
    }

    /**
     * Leaves out mid.
     */
    @Override
    public String toString() {
        return "PushOfferInfo{" +
                "userId=" + userId +
                ", position='" + position + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", jobLabel='" + jobLabel + '\'' +
                ", minPrice=" + minPrice +
                ", content='" + content + '\'' +
                ", times=" + times +
                ", peoPrice='" + peoPrice + '\'' +
                ", state='" + state + '\'' +
                '}';
    }
}
