/*
 * Gson model of one home-page ad; Content reads a response whose data key holds the list of ads.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 首页广告（5001 返回 data 为广告列表）
 */
public class AdvInfo extends Data {

    public class Content {
        @SerializedName("data")
        private ArrayList<AdvInfo> data;

        public ArrayList<AdvInfo> getData() {
            return data;
        }
    }
}
