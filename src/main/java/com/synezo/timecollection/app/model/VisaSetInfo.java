/*
 * Holds one order entry with its audit state, accepted count, credit value, picture path and an
 * OrderTime, and offers getOrderTime to pull out the first date as a string. Content wraps the
 * data key into a VisaSetInfoList, which carries the order_list array of these entries and a total
 * count.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 签证设置信息
 */
public class VisaSetInfo extends Data {
    @SerializedName("trade_part_id")
    public String oid;
    /**
     * Read from employer_time; the getOrderTime method below returns a String taken from this
     * field, not the OrderTime itself.
     */
    @SerializedName("employer_time")
    public OrderTime orderTime;
    @SerializedName("head_pic_path")
    public String pic;
    @SerializedName("name")
    public String name;
    @SerializedName("check_state")
    public String state;
    @SerializedName("accept_count")
    public String num;
    @SerializedName("credit_degree")
    public String sincerity;

    // 返回第一个日期，没有时为空串
    public String getOrderTime() {
        // Starts as an empty string, so both fallback branches below end in an empty string rather
        // than null.
        String time = "";
        if (orderTime == null) {
            time = "";
        } else {
            // For dates ["20130101", "20130102"] the result is "20130101", and an empty list gives
            // "".
            ArrayList<String> date = orderTime.getDate();
            if (date.size() > 0) {
                time = date.get(0);
            } else {
                time = "";
            }
        }
        return time;
    }

    public class Content {
        @SerializedName("data")
        private VisaSetInfoList visaSetInfoList;

        public VisaSetInfoList getVisaSetInfoList() {
            return visaSetInfoList;
        }

        public void setVisaSetInfoList(VisaSetInfoList visaSetInfoList) {
            this.visaSetInfoList = visaSetInfoList;
        }
    }

    public class VisaSetInfoList extends Data {
        @SerializedName("total")
        private int total;
        @SerializedName("order_list")
        private ArrayList<VisaSetInfo> visaSetInfos;

        public ArrayList<VisaSetInfo> getVisaSetInfos() {
            return visaSetInfos;
        }

        public void setVisaSetInfos(ArrayList<VisaSetInfo> visaSetInfos) {
            this.visaSetInfos = visaSetInfos;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
