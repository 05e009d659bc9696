/*
 * Holds an order's schedule as two lists: date strings from "date_time" and Times entries from
 * "time". The getters return the stored lists themselves, so changes made through them affect this
 * object.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderTime extends Data{
    @SerializedName("date_time")
    private ArrayList<String> date;
    @SerializedName("time")
    private ArrayList<Times> time;

    public OrderTime() {

    }
    /**
     * Keeps the given lists by reference rather than copying them.
     */
    public OrderTime(ArrayList<String> date, ArrayList<Times> time) {
        this.date = date;
        this.time = time;
    }

    public ArrayList<String> getDate() {
        return date;
    }

    public void setDate(ArrayList<String> date) {
        this.date = date;
    }

    public ArrayList<Times> getTime() {
        return time;
    }

    public void setTime(ArrayList<Times> time) {
        this.time = time;
    }

}
