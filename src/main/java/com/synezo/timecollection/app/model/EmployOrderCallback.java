/*
 * Gson model for the reply to an employ order. Its only value is the offer id read from
 * "boss_offer_id", and Content wraps it under "data".
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * 根据返回 查看名字是否更合适
 */
public class EmployOrderCallback extends Data {
    /**
     * boss_offer_id : 12
     */
    @SerializedName("boss_offer_id")
    private int oid;

    /**
     * With this no-arg constructor in place, oid stays 0 when the key is missing from the reply.
     */
    public EmployOrderCallback() {
    }

    public EmployOrderCallback(int oid) {
        this.oid = oid;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    @Override
    public String toString() {
        return "EmployOrderCallback{" +
                "oid=" + oid +
                '}';
    }

    /**
     * Offers an empty constructor and one that takes the payload. Both still need an outer
     * EmployOrderCallback instance, because the class is not static.
     */
    public class Content {
        public Content() {

        }

        public Content(EmployOrderCallback employOrderCallback) {
            this.employOrderCallback = employOrderCallback;
        }

        @SerializedName("data")
        private EmployOrderCallback employOrderCallback;

        public EmployOrderCallback getEmployOrderCallback() {
            return employOrderCallback;
        }

        public void setEmployOrderCallback(EmployOrderCallback employOrderCallback) {
            this.employOrderCallback = employOrderCallback;
        }
    }


}
