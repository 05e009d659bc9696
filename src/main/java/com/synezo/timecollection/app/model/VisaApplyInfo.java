/*
 * Models one application in a JSON list response that has three layers: Content reads the data key
 * into a VisaApplyInfoList, which holds the need_sign_order array of VisaApplyInfo items and a
 * total count. Each item keeps its ids, position, industry label, name and audit state as strings,
 * and keeps its work time as an OrderTime.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 签证申请信息
 */
public class VisaApplyInfo {
    /**
     * trade_part_id : 工单号
     * boss_offer_id : 公司 id
     * position : 职位名称
     * boss_job_label : 行业
     * name : 工作名称
     * check_state : 审核状态
     * work_time : {"label":"","date":["date1","date2"],"time":["time1","time2"]}
     */
    @SerializedName("trade_part_id")
    public String pId;
    @SerializedName("boss_offer_id")
    public String oId;
    @SerializedName("position")
    public String position;
    /**
     * Filled from boss_job_label under the differing name category, so the annotation and not the
     * field name drives parsing.
     */
    @SerializedName("boss_job_label")
    public String category;
    @SerializedName("name")
    public String name;
    @SerializedName("check_state")
    public String applyState;
    @SerializedName("work_time")
    public OrderTime time;

    public class Content {
        @SerializedName("data")
        private VisaApplyInfoList visaApplyInfoList;

        public VisaApplyInfoList getVisaApplyInfoList() {
            return visaApplyInfoList;
        }

        public void setVisaApplyInfoList(VisaApplyInfoList visaApplyInfoList) {
            this.visaApplyInfoList = visaApplyInfoList;
        }
    }

    public class VisaApplyInfoList extends Data {
        /**
         * total : 20
         * need_sign_order : []
         */
        @SerializedName("need_sign_order")
        private ArrayList<VisaApplyInfo> visaApplyInfoList;
        /**
         * Holds the total count reported by the response, which can be larger than the list held
         * here, as in the sample with total 20 and an empty array.
         */
        @SerializedName("total")
        private int total;

        public ArrayList<VisaApplyInfo> getVisaApplyInfoList() {
            return visaApplyInfoList;
        }

        public void setVisaApplyInfoList(ArrayList<VisaApplyInfo> visaApplyInfoList) {
            this.visaApplyInfoList = visaApplyInfoList;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
