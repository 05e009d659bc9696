/*
 * Gson model for a list of candidates answering a labour offer. Content maps "data" to a
 * CandidateInfoList, which carries a total under "labor_count" and the entries under "work_list".
 * Each entry holds ids, hours, a minimum price and display strings, plus two fields with initial
 * values.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CandidateInfo extends Data {
    @SerializedName("labor_offer_id")
    public int labor_offer_id;
    @SerializedName("sell_hour")
    public float sell_hour;
    @SerializedName("min_price")
    public float min_price;
    @SerializedName("user_id")
    public int user_id;
    @SerializedName("name")
    public String name;
    @SerializedName("head_pic_path")
    public String head_pic_path;
    @SerializedName("trade_match_id")
    public int trade_match_id;
    /**
     * The initial value 3 stays when "match_state" is absent. Gson builds this class through its
     * implicit no-arg constructor, and that constructor runs the field initializers.
     */
    @SerializedName("match_state")
    public int state = 3;

    @SerializedName("credit_degree")
    public String degree;//诚信度，格式为：已通过丫包验证\n6年机械工作经验\n担保金100元\n
    @SerializedName("accept_count")
    public String accept;//已被录取\n*次,
    public boolean checked = true;

    @Override
    public String toString() {
        // Includes every field, so one call logs a whole entry.
        return "CandidateInfo{" +
                "labor_offer_id=" + labor_offer_id +
                ", sell_hour=" + sell_hour +
                ", min_price=" + min_price +
                ", user_id=" + user_id +
                ", name='" + name + '\'' +
                ", head_pic_path='" + head_pic_path + '\'' +
                ", trade_match_id=" + trade_match_id +
                ", state=" + state +
                ", degree='" + degree + '\'' +
                ", accept='" + accept + '\'' +
                ", checked=" + checked +
                '}';
    }

    /**
     * Inner class with a single constructor that takes the list; code outside Gson creates it from
     * an enclosing CandidateInfo.
     */
    public class Content {
        @SerializedName("data")
        private CandidateInfoList candidateInfoList;

        public Content(CandidateInfoList candidateInfoList) {
            this.candidateInfoList = candidateInfoList;
        }

        public CandidateInfoList getCandidateInfoList() {
            return candidateInfoList;
        }

        public void setCandidateInfoList(CandidateInfoList candidateInfoList) {
            this.candidateInfoList = candidateInfoList;
        }
    }


    /**
     * count is read from the server separately and is not derived from candidateInfos.size(), so
     * nothing here keeps the two equal.
     */
    public class CandidateInfoList extends Data {
        @SerializedName("labor_count")
        private int count;
        @SerializedName("work_list")
        private ArrayList<CandidateInfo> candidateInfos;

        public ArrayList<CandidateInfo> getCandidateInfos() {
            return candidateInfos;
        }

        public void setCandidateInfos(ArrayList<CandidateInfo> candidateInfos) {
            this.candidateInfos = candidateInfos;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
