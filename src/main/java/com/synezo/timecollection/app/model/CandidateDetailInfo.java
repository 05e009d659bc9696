/*
 * Gson model for a candidate's detail view. Content maps "data" to this object, which holds a
 * UserInfo profile under "user_info" and a list of ExperienceInfo under "work_exper". Profile
 * values arrive mostly as strings, while the audit states for driving, language and education are
 * ints.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CandidateDetailInfo extends Data {
    @SerializedName("user_info")
    public UserInfo userInfo;
    @SerializedName("work_exper")
    public ArrayList<ExperienceInfo> worthList;

    /**
     * Payload wrapper; because it is an inner class, creating one in code needs an enclosing
     * CandidateDetailInfo instance.
     */
    public class Content extends Data {
        @SerializedName("data")
        private CandidateDetailInfo candidateDetailInfo;

        public CandidateDetailInfo getCandidateDetailInfo() {
            return candidateDetailInfo;
        }

        public void setCandidateDetailInfo(CandidateDetailInfo candidateDetailInfo) {
            this.candidateDetailInfo = candidateDetailInfo;
        }
    }

    public class UserInfo extends Data {

        @SerializedName("name")
        public String name;
        @SerializedName("head_pic_path")
        public String picPath;
        public String maritalStatus;//婚否
        public String constellation;//星座
        @SerializedName("birth_place")
        public String nativePlace;//籍贯
        @SerializedName("family_background")
        public String familyBackground;//家庭背景
        public String height;
        public String weight;
        @SerializedName("only_child")
        public String oneChild;//独生子女
        @SerializedName("family_rank")
        public String familyRanking;//家里排行
        @SerializedName("city_live_time")
        public String liveTime;//来湛江时间
        @SerializedName("education")
        public String edu;//学 历
        @SerializedName("language")
        public String language;
        @SerializedName("driver")
        public String driving;//驾照
        public String age;
        /**
         * Audit state kept as an int next to the string value it concerns; lanState and eduState
         * follow the same pattern.
         */
        @SerializedName("driver_audit_state")
        public int driState;
        @SerializedName("language_audit_state")
        public int lanState;//语言
        @SerializedName("edu_audit_state")
        public int eduState;
        /**
         * The worked-time count and the average price are kept as the strings sent, with no
         * numeric parsing in this class.
         */
        @SerializedName("work_time_count")
        public String sellTime;
        @SerializedName("average_price")
        public String price;
    }
}
