/*
 * Gson model for extra payment data. Content maps "data" to this object, which holds an Alipay
 * callback URL and a recharge code. Both fields are private and are reached through getters and
 * setters, and a no-arg constructor sits beside the two-argument one.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * 附加的支付信息
 */
public class CheckPayInfoCallback extends Data {

    /**
     * Holds the value of "alipay_callback_url"; callers use the shorter name url.
     */
    @SerializedName("alipay_callback_url")
    private String url;
    /**
     * The recharge code, exposed under the name oid.
     */
    @SerializedName("recharge_code")
    private String oid;

    public CheckPayInfoCallback(String url, String oid) {
        this.url = url;
        this.oid = oid;
    }

    public CheckPayInfoCallback() {
    }

    @Override
    public String toString() {
        return "CheckPayInfoCallback{" +
                "url='" + url + '\'' +
                ", oid='" + oid + '\'' +
                '}';
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    /**
     * Declares no constructor, so it has only the implicit one, which takes the enclosing
     * instance.
     */
    public class Content {

        @SerializedName("data")
        private CheckPayInfoCallback checkPayInfoCallback;

        public CheckPayInfoCallback getCheckPayInfoCallback() {
            return checkPayInfoCallback;
        }

        public void setCheckPayInfoCallback(CheckPayInfoCallback checkPayInfoCallback) {
            this.checkPayInfoCallback = checkPayInfoCallback;
        }
    }
}
