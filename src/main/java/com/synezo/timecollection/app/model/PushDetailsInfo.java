/*
 * Combines a pushed offer's details under "boss_offer_info" with the employer's profile under
 * "employer_info". A Content wrapper reads the combined object from the "data" key.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

public class PushDetailsInfo extends Data{

    /**
     * Includes both nested objects through their own toString.
     */
    @Override
    public String toString() {
        return "PushDetailsInfo{" +
                "mPushOfferInfo=" + mPushOfferInfo +
                ", mEmployerInfo=" + mEmployerInfo +
                '}';
    }

    @SerializedName("boss_offer_info")
    public PushOfferInfo mPushOfferInfo;

    @SerializedName("employer_info")
    public PushEmployerInfo mEmployerInfo;


    /**
     * Wrapper whose "data" key holds one PushDetailsInfo.
     */
    public class Content{
        @SerializedName("data")
        private PushDetailsInfo pushDetailsInfo;

        public PushDetailsInfo getPushDetailsInfo() {
            return pushDetailsInfo;
        }

        public void setPushDetailsInfo(PushDetailsInfo pushDetailsInfo) {
            this.pushDetailsInfo = pushDetailsInfo;
        }
    }


}
