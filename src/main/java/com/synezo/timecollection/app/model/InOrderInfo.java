/*
 * Models one worker's entry on an order as parsed from JSON, plus two wrappers that mirror how the
 * response is nested. Content holds the "data" object, which is an InOrderInfoList carrying a
 * count and the list of entries. The identifier fields arrive as strings under the annotated keys.
 * The int getters convert them on each call and fall back to 0 whenever StringUtils.isNumeric
 * rejects the value. The other fields are public and are read directly.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;
import com.synezo.timecollection.utils.StringUtils;

import java.util.ArrayList;

public class InOrderInfo extends Data{
    /**
     * Outer wrapper for a response whose "data" key holds the list object; as a non-static inner
     * class, each instance belongs to an InOrderInfo instance.
     */
    public class Content extends Data{
        @SerializedName("data")
        private InOrderInfoList inOrderInfoList;

        public InOrderInfoList getInOrderInfoList() {
            return inOrderInfoList;
        }

        public void setInOrderInfoList(InOrderInfoList inOrderInfoList) {
            this.inOrderInfoList = inOrderInfoList;
        }

    }
    /**
     * Pairs the "trade_part_num" count with the "labor_info_list" entries; the count is read from
     * its own key, so nothing here ties it to the list size.
     */
    public class InOrderInfoList extends Data{
        @SerializedName("trade_part_num")
        private int num;
        @SerializedName("labor_info_list")
        private ArrayList<InOrderInfo> inOrderInfos;

        public ArrayList<InOrderInfo> getInOrderInfos() {
            return inOrderInfos;
        }

        public void setInOrderInfos(ArrayList<InOrderInfo> inOrderInfos) {
            this.inOrderInfos = inOrderInfos;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    @SerializedName("labor_user_id")
    public String lid;                      //匹配工人ID
    @SerializedName("head_pic_path")
    public String pic;                      //匹配工人头像
    @SerializedName("labor_name")
    public String lName;                    //工人姓名
    @SerializedName("boss_name")
    public String bName;                    //雇主姓名
    @SerializedName("boss_job_label")
    public String type;                     //工作类型
    @SerializedName("position")
    public String location;                 //工作地点
    @SerializedName("people_price")
    public String total;                    //个人总价
    @SerializedName("trade_part_id")
    public String pid;                      //交易id
    @SerializedName("time")
    public OrderTime times;                 //雇佣时间
    @SerializedName("state")
    public String orderState;               //订单状态-1拒绝,0待支付,1已支付,2已接单,3迟到,4超时,5已开工,6完工未支付,7已完工,8被投诉
    /**
     * Kept as a string; read it as a number through getMid.
     */
    @SerializedName("trade_match_id")
    public String mid;

    /**
     * Returns mid as an int, e.g. "57" gives 57; anything StringUtils.isNumeric rejects gives 0,
     * so 0 covers both an absent ID and an unreadable one.
     */
    public int getMid() {
        if(StringUtils.isNumeric(mid)) return Integer.parseInt(mid);
        else return 0;
    }

    /**
     * Same conversion for lid, giving 0 when it is not numeric.
     */
    public int getLid() {
        if(StringUtils.isNumeric(lid)) return Integer.parseInt(lid);
        else return 0;
    }
    /**
     * Same conversion for pid, giving 0 when it is not numeric.
     */
    public int getPid() {
        if(StringUtils.isNumeric(pid)) return Integer.parseInt(pid);
        else return 0;
    }
    public void setLid(String lid) {
        this.lid = lid;
    }

    /**
     * Prints mid under the JSON key name trade_match_id rather than under the field name.
     */
    @Override
    public String toString() {
        return "InOrderInfo{" +
                "lid='" + lid + '\'' +
                ", pic='" + pic + '\'' +
                ", lName='" + lName + '\'' +
                ", bName='" + bName + '\'' +
                ", type='" + type + '\'' +
                ", location='" + location + '\'' +
                ", total='" + total + '\'' +
                ", pid='" + pid + '\'' +
                ", times=" + times +
                ", orderState='" + orderState + '\'' +
                ", trade_match_id=" + mid +
                '}';
    }
}
