/*
 * Describes a push message: flag, message type and subtype, the order detail under "OrderValue",
 * and the user type. Its JSON keys are capitalized, unlike the snake_case keys of the other
 * models, and it does not extend Data.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

public class PushInfo {
    @SerializedName("Flag")
    public int flag;
    @SerializedName("MsgType")
    public int type;
    @SerializedName("SubType")
    public int subType;
    /**
     * detail is a nested PushOrderDetail object read from the "OrderValue" key.
     */
    @SerializedName("OrderValue")
    public PushOrderDetail detail;
    @SerializedName("UserType")
    public int userType;//1代表雇员，2代表雇主

    /**
     * Prints detail before subType, not in field declaration order.
     */
    @Override
    public String toString() {
        return "PushInfo{" +
                "flag=" + flag +
                ", type=" + type +
                ", detail=" + detail +
                ", subType=" + subType +
                ", userType=" + userType +
                '}';
    }
}
