/*
 * Holds one order's details as Gson reads them from JSON, with each field bound to its JSON key
 * through @SerializedName, and prints them through toString. The nested times object is read into
 * an OrderTime, while price, num and total are kept as strings even though the sample shows
 * numbers.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

public class PushOrderDetail {

    /**
     * oid : 1
     * name : 招聘
     * content : 招聘招聘
     * label : 1,2
     * price : 20
     * num : 5
     * times : {"label":"1","date":["20130101","20130102","20130103"],"range":["09:00~10:00","10:00~11:00"]}
     * total : 100
     * position : 清华大学(科学会堂)
     * type : 2
     * latitude : 39.99322
     * longitude : 116.334352
     * uid : 16
     * match_id : 23
     * pic : 头像地址
     */

    @SerializedName("oid")
    public int oid;
    @SerializedName("name")
    public String name;
    @SerializedName("content")
    public String content;
    @SerializedName("label")
    public String label;
    @SerializedName("price")
    public String price;
    @SerializedName("num")
    public String num;
    /**
     * Read from a nested object with a label, a list of date strings and a list of time-range
     * strings, as in the sample above.
     */
    @SerializedName("times")
    public OrderTime times;
    @SerializedName("total")
    public String total;
    @SerializedName("position")
    public String position;
    @SerializedName("type")
    public long type;
    @SerializedName("latitude")
    public float latitude;
    @SerializedName("longitude")
    public float longitude;
    @SerializedName("uid")
    public int uid;
    /**
     * Bound to the JSON key match_id, not mid, so parsing depends on the annotation rather than on
     * the field name.
     */
    @SerializedName("match_id")
    public int mid;
    @SerializedName("pic")
    public String pic;


    @Override
    public String toString() {
        // Puts quotes around content, label, position, name and pic but prints price, num and
        // total bare, and lists fields in an order that differs from their declarations.
        return "PushOrderDetail{" +
                "content='" + content + '\'' +
                ", label='" + label + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", num=" + num +
                ", mid=" + mid +
                ", oid=" + oid +
                ", position='" + position + '\'' +
                ", price=" + price +
                ", times=" + times +
                ", total=" + total +
                ", type=" + type +
                ", uid=" + uid +
                ", name='" + name + '\'' +
                ", pic='" + pic + '\'' +
                '}';
    }
}
