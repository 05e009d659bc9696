/*
 * Gson model for a page of employer offers. Content maps "data" to an OrderList, which holds the
 * offers under "boss_offer_list" and a count under "count_num". Each offer carries an id,
 * position, state, label, price, total, matched number and an OrderTime. Only id, position, state
 * and price have getters in this class.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EmployOrderListInfo extends Data {

    @SerializedName("boss_offer_id")
    private int oid;
    @SerializedName("position")
    private String position;
    @SerializedName("offer_state")
    private int state;
    @SerializedName("boss_job_label")
    private int label;
    @SerializedName("min_price")
    private float price;
    @SerializedName("total")
    private float total;
    /**
     * The key must stay exactly as written, because Gson matches JSON keys literally.
     */
    @SerializedName("match_poeple_num")
    private int num;
    @SerializedName("employ_time")
    private OrderTime orderTime;

    public EmployOrderListInfo() {
    }

    /**
     * Sets all eight fields in one call. Apart from Gson, this is the only way to give label,
     * total, num and orderTime values, since they have no setters.
     */
    public EmployOrderListInfo(int oid, String position, int state, int label, float price, float total, int num, OrderTime orderTime) {
        this.oid = oid;
        this.position = position;
        this.state = state;
        this.label = label;
        this.price = price;
        this.total = total;
        this.num = num;
        this.orderTime = orderTime;
    }

    public int getOid() {
        return oid;
    }

    public String getPosition() {
        return position;
    }

    public int getState() {
        return state;
    }

    public float getPrice() {
        return price;
    }

    /**
     * count is sent separately from the list and is not computed from it, so it can differ from
     * employOrderListInfo.size().
     */
    public class OrderList extends Data {
        public ArrayList<EmployOrderListInfo> getEmployOrderListInfo() {
            return employOrderListInfo;
        }

        public void setEmployOrderListInfo(ArrayList<EmployOrderListInfo> employOrderListInfo) {
            this.employOrderListInfo = employOrderListInfo;
        }

        @SerializedName("boss_offer_list")
        private ArrayList<EmployOrderListInfo> employOrderListInfo;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        @SerializedName("count_num")
        private int count;
    }


    public class Content {


        @SerializedName("data")
        private OrderList orderList;

        public OrderList getOrderList() {
            return orderList;
        }

        public void setOrderList(OrderList orderList) {
            this.orderList = orderList;
        }
    }


}
