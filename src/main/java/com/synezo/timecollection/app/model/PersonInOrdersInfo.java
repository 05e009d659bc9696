/*
 * Models one offer in a person's order list: state, label, prices, head counts, company ID, type
 * and employment time. Content takes a PersonList from the "data" key. PersonList pairs the
 * "boss_offer_list" entries with a "count_num" count. The offer fields are public and read
 * directly, while the wrappers use accessors.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PersonInOrdersInfo extends Data{
    /**
     * Wrapper with both an empty constructor and one that wraps an existing PersonList.
     */
    public class Content{
        @SerializedName("data")
        private PersonList personList;

        public PersonList getPersonList() {
            return personList;
        }

        public void setPersonList(PersonList personList) {
            this.personList = personList;
        }

        public Content() {
        }

        public Content(PersonList personList) {
            this.personList = personList;
        }

    }
    /**
     * count comes from its own key, separate from the list length.
     */
    public class PersonList extends Data{
        /**
         * Package-private rather than private, so other classes in this package can read it
         * without the getter.
         */
        @SerializedName("boss_offer_list")
        ArrayList<PersonInOrdersInfo> personInOrdersInfos;

        @SerializedName("count_num")
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public ArrayList<PersonInOrdersInfo> getPersonInOrdersInfos() {
            return personInOrdersInfos;
        }

        public void setPersonInOrdersInfos(ArrayList<PersonInOrdersInfo> personInOrdersInfos) {
            this.personInOrdersInfos = personInOrdersInfos;
        }
    }

    @SerializedName("boss_offer_id")
    public int boss_offer_id;
    @SerializedName("position")
    public String position;
    @SerializedName("offer_state")
    public int offer_state;
    @SerializedName("boss_job_label")
    public String boss_job_label;
    @SerializedName("min_price")
    public float min_price;
    @SerializedName("total")
    public float total;
    /**
     * isStart is a string while the other flags and counts here are ints.
     */
    @SerializedName("is_start")
    public String isStart;
    @SerializedName("match_poeple_num")
    public int match_poeple_num;
    @SerializedName("people_number")
    public int num;
    @SerializedName("company_id")
    public int cid;

    @SerializedName("boss_type")
    public int type;
    /**
     * The "employ_time" key maps to the shared OrderTime schedule type.
     */
    @SerializedName("employ_time")
    public OrderTime times;

    /**
     * Prints times first and isStart last, not in field declaration order.
     */
    @Override
    public String toString() {
        return "PersonInOrdersInfo{" +
                "times=" + times +
                ", boss_offer_id=" + boss_offer_id +
                ", position='" + position + '\'' +
                ", offer_state=" + offer_state +
                ", boss_job_label='" + boss_job_label + '\'' +
                ", min_price=" + min_price +
                ", total=" + total +
                ", match_poeple_num=" + match_poeple_num +
                ", num=" + num +
                ", cid=" + cid +
                ", type=" + type +
                ", isStart=" + isStart +
                '}';
    }
}
