/*
 * Gson model of the employer's statistics. All three values are strings, so they arrive as JSON
 * text and can be shown without parsing. Content unwraps one instance from the response's data
 * key. The no-argument constructor leaves the fields null, and the three-argument one builds an
 * instance directly.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * 雇主信息（买时间首页：使用次数、购买时长、花费）
 */
public class EmployerInfo extends Data {

    /**
     * used_count : 使用次数
     * time_count : 购买时长
     * pay_count : 花费金额
     */
    @SerializedName("used_count")
    private String use;
    @SerializedName("time_count")
    private String time;
    @SerializedName("pay_count")
    private String pay;

    public EmployerInfo(String use, String time, String pay) {
        this.use = use;
        this.time = time;
        this.pay = pay;
    }

    public EmployerInfo() {
    }

    public String getUse() {
        return use;
    }

    public String getTime() {
        return time;
    }

    public String getPay() {
        return pay;
    }

    public class Content {
        @SerializedName("data")
        private EmployerInfo data;

        public EmployerInfo getData() {
            return data;
        }
    }
}
