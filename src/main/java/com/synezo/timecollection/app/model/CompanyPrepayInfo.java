/*
 * Request body for a company-account prepayment, filled through setters and written by Gson under
 * the annotated keys. Several field names are short forms of their keys: oid goes out as
 * boss_offer_id, mids as trade_match_ids, sid as session_id and cid as company_id.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 公司账户预付（6002 请求）
 */
public class CompanyPrepayInfo extends Data {

    @SerializedName("uid")
    private int uid;
    @SerializedName("boss_offer_id")
    private int oid;
    @SerializedName("total")
    private float total;
    /**
     * Boxed Integers, so Gson writes this field as a JSON array of numbers; it stays null until
     * setMids is called.
     */
    @SerializedName("trade_match_ids")
    private ArrayList<Integer> mids;
    @SerializedName("session_id")
    private String sid;
    @SerializedName("company_id")
    private int cid;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public ArrayList<Integer> getMids() {
        return mids;
    }

    public void setMids(ArrayList<Integer> mids) {
        this.mids = mids;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }
}
