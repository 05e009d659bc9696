/*
 * Describes one nearby order with the poster's name and picture, price, location and timing. It
 * also defines the nested NearbyInfoList, which a Content wrapper reads from the "data" key: the
 * orders from "order_list" plus a "boss_offer_total" count. Unlike InOrderInfo, coordinates,
 * counts and most prices are declared as float or int, so they are converted while parsing rather
 * than by getters. All order fields are public and are used without accessors.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NearbyInfo extends Data{
    /**
     * Response wrapper whose "data" key holds the list object.
     */
    public class Content{
        @SerializedName("data")
        private NearbyInfoList nearbyInfoList;

        public NearbyInfoList getNearbyInfoList() {
            return nearbyInfoList;
        }

        public void setNearbyInfoList(NearbyInfoList nearbyInfoList) {
            this.nearbyInfoList = nearbyInfoList;
        }

    }
    /**
     * total is read from its own key, independent of how many entries the list holds.
     */
    public class NearbyInfoList extends Data{
        @Override
        public String toString() {
            return "NearbyInfoList{" +
                    "nearbyInfos=" + nearbyInfos +
                    ", total=" + total +
                    '}';
        }

        @SerializedName("order_list")
        private ArrayList<NearbyInfo> nearbyInfos;

        @SerializedName("boss_offer_total")
        private int total;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
        public ArrayList<NearbyInfo> getNearbyInfos() {
            return nearbyInfos;
        }

        public void setNearbyInfos(ArrayList<NearbyInfo> nearbyInfos) {
            this.nearbyInfos = nearbyInfos;
        }

    }

    @SerializedName("boss_offer_id")
    public int oId;
    @SerializedName("position")
    public String position;
    @SerializedName("people_number")
    public int num;
    @SerializedName("boss_job_label")
    public String label;
    @SerializedName("min_price")
    public float minPrice;
    /**
     * peoPrice is a string while minPrice and totalPrice are floats; no constructor sets it, so it
     * stays null unless it is parsed or assigned.
     */
    @SerializedName("people_price")
    public String peoPrice;//單價格
    @SerializedName("total")
    public float totalPrice;//總價格
    @SerializedName("content")
    public String content;
    @SerializedName("trade_time_count")
    public int trade;
    @SerializedName("match_poeple_num")
    public int poepleNum;
    @SerializedName("name")
    public String name;
    @SerializedName("head_pic_path")
    public String pic;
    @SerializedName("date_time_string")
    public OrderTime times;
    @SerializedName("latitude")
    public float latitude;
    @SerializedName("longitude")
    public float longitude;
    /**
     * auditState is a string here, even though the full constructor takes it as an int.
     */
    @SerializedName("audit_state")
    public String auditState;
    @SerializedName("match_state")
    public int matchState;      //可匹配(-1)
    @SerializedName("boss_type")
    public int orderType;           //0长期，1短期时间区段，2短期时间点,3时间待定, 4短期时间区段分段收费（雇主端独有项）

    /**
     * Leaves every field at its default.
     */
    public NearbyInfo() {

    }

    /**
     * Sets only name; every other field keeps its default.
     */
    public NearbyInfo(String name) {
        this.name = name;
    }

    /**
     * Fills every field except peoPrice and matchState; auditState is turned into text by
     * concatenation, so 2 becomes "2".
     */
    public NearbyInfo(int oId, String position, int num, String label, float minPrice, float totalPrice, String content, int trade, int poepleNum, String name, String pic, OrderTime times, float latitude, float longitude, int auditState, int orderType) {
        this.oId = oId;
        this.position = position;
        this.num = num;
        this.label = label;
        this.minPrice = minPrice;
        this.totalPrice = totalPrice;
        this.content = content;
        this.trade = trade;
        this.poepleNum = poepleNum;
        this.name = name;
        this.pic = pic;
        this.times = times;
        this.latitude = latitude;
        this.longitude = longitude;
        this.auditState = auditState + "";
        this.orderType = orderType;
    }

    /**
     * Lists every field except matchState.
     */
    @Override
    public String toString() {
        return "NearbyInfo{" +
                "oId=" + oId +
                ", position='" + position + '\'' +
                ", num=" + num +
                ", label='" + label + '\'' +
                ", minPrice=" + minPrice +
                ", peoPrice='" + peoPrice + '\'' +
                ", totalPrice=" + totalPrice +
                ", content='" + content + '\'' +
                ", trade=" + trade +
                ", poepleNum=" + poepleNum +
                ", name='" + name + '\'' +
                ", pic='" + pic + '\'' +
                ", times=" + times +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", auditState=" + auditState +
                ", orderType=" + orderType +
                '}';
    }
}
