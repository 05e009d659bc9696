/*
 * Models a personal account summary read from JSON: a total, an AcctCount of counters and balance
 * under "acct_info", and a list of AcctRecord entries under "acct_record". Content lifts the whole
 * summary from the "data" key. Every amount and count is kept as a string, so any arithmetic needs
 * parsing by the caller. AcctCount and AcctRecord are non-static inner classes, so building one by
 * hand needs an enclosing PersonalAcctInfo instance.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PersonalAcctInfo extends Data{
    /**
     * Wrapper whose "data" key holds the summary.
     */
    public class Content extends Data{
        @SerializedName("data")
        private PersonalAcctInfo personalAcctInfo;

        public PersonalAcctInfo getPersonalAcctInfo() {
            return personalAcctInfo;
        }

        public void setPersonalAcctInfo(PersonalAcctInfo personalAcctInfo) {
            this.personalAcctInfo = personalAcctInfo;
        }
    }

    public PersonalAcctInfo() {
    }

    /**
     * Keeps the given AcctCount and record list by reference rather than copying them.
     */
    public PersonalAcctInfo(String total, AcctCount acctCount, ArrayList<AcctRecord> acctRecord) {
        this.total = total;
        this.acctCount = acctCount;
        this.acctRecord = acctRecord;
    }

    /**
     * total is a string and nothing here checks it against the records or the balance.
     */
    @SerializedName("total")
    private String total;

    @SerializedName("acct_info")
    private AcctCount acctCount;

    @SerializedName("acct_record")
    private ArrayList<AcctRecord> acctRecord;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public AcctCount getAcctCount() {
        return acctCount;
    }

    public void setAcctCount(AcctCount acctCount) {
        this.acctCount = acctCount;
    }

    public ArrayList<AcctRecord> getAcctRecord() {
        return acctRecord;
    }

    public void setAcctRecord(ArrayList<AcctRecord> acctRecord) {
        this.acctRecord = acctRecord;
    }


    /**
     * One account movement with a name, work time, type and amount, all strings; code outside an
     * instance builds it as acct.new AcctRecord(...).
     */
    public class AcctRecord extends Data{
        @SerializedName("name")
        private String name;

        /**
         * The JSON key is "work_time" even though the field is named orderTime.
         */
        @SerializedName("work_time")
        private String orderTime;

        @SerializedName("type")
        private String type;

        @SerializedName("amount")
        private String amount;

        /**
         * Sets all four fields; the no-argument constructor leaves them all null.
         */
        public AcctRecord(String name, String orderTime, String type, String amount) {
            this.name = name;
            this.orderTime = orderTime;
            this.type = type;
            this.amount = amount;
        }

        public AcctRecord() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }

    /**
     * Receive, draw and pay counts plus a balance, all strings; like AcctRecord, it needs an
     * enclosing PersonalAcctInfo instance when it is built directly.
     */
    public class AcctCount extends Data{
        /**
         * Arguments go in the order receive, draw, pay, balance; all four are strings, so swapped
         * arguments still compile.
         */
        public AcctCount(String recvCount, String drawCount, String payCount, String balance) {
            this.recvCount = recvCount;
            this.drawCount = drawCount;
            this.payCount = payCount;
            this.balance = balance;
        }

        public AcctCount() {
        }

        @SerializedName("recv_count")
        private String recvCount;

        @SerializedName("draw_count")
        private String drawCount;

        @SerializedName("pay_count")
        private String payCount;

        @SerializedName("balance")
        private String balance;

        public String getRecvCount() {
            return recvCount;
        }

        public void setRecvCount(String recvCount) {
            this.recvCount = recvCount;
        }

        public String getDrawCount() {
            return drawCount;
        }

        public void setDrawCount(String drawCount) {
            this.drawCount = drawCount;
        }

        public String getPayCount() {
            return payCount;
        }

        public void setPayCount(String payCount) {
            this.payCount = payCount;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }
}
