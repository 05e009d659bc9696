/*
 * Gson model for a behaviour-and-evaluation response. Content maps the JSON key "data" to an
 * ActionInfo. That ActionInfo holds a BehaviorInfo block of integer scores, a list of Judge
 * entries and their total count. Every nested type extends Data, so each one is Serializable.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// 行为评价信息
public class ActionInfo extends Data {

    //行为系信息数据
    @SerializedName("behaviorInfo")
    public BehaviorInfo behaviorInfo;
    //评论信息数据
    @SerializedName("judge_content")
    public ArrayList<Judge> employerEvaluation;
    //雇主评论总数
    @SerializedName("judge_total")
    public int judgeTotal;

    /**
     * Response envelope whose only field takes the "data" payload. The class is inner rather than
     * static, so code outside Gson has to create it from an existing instance, as info.new
     * Content(info).
     */
    public class Content {

        @SerializedName("data")
        public ActionInfo actionInfo;

        public Content(ActionInfo actionInfo) {
            this.actionInfo = actionInfo;
        }

        public ActionInfo getActionInfo() {
            return actionInfo;
        }

        public void setActionInfo(ActionInfo actionInfo) {
            this.actionInfo = actionInfo;
        }
    }

    @Override
    public String toString() {
        // Built from the nested objects' own toString output, so logging one ActionInfo prints the
        // behaviour block and every Judge entry in the list.
        return "ActionInfo{" +
                "behaviorInfo=" + behaviorInfo +
                ", employerEvaluation=" + employerEvaluation +
                ", judgeTotal=" + judgeTotal +
                '}';
    }

    /**
     * One evaluation entry. Each object inside the "judge_content" array carries its own "name"
     * and "judge_content" keys, so the same key name appears at two levels of the JSON.
     */
    public class Judge extends Data {
        @SerializedName("name")
        private String name;
        @SerializedName("judge_content")
        private String content;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public String toString() {
            return "Judge{" +
                    "name='" + name + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }
    }

    public class BehaviorInfo extends Data {
        //规守信
        @SerializedName("integrities_degree")
        public int infoFullDegree;
        //选择信
        @SerializedName("choose_rate")
        public int employerChooseDegree;
        //满意举
        @SerializedName("satify_degree")
        public int satisfactionDegree;
        //约定信
        @SerializedName("cancel_rate")
        public int orderCancelDegree;
        //申诉信
        @SerializedName("complaint_rate")
        public int complaintDegree;
        //放鸽信
        @SerializedName("miss_rate")
        public int noShowDegree;
        //资料信
        @SerializedName("info_true_rate")
        public int infoTrueDegree;
        //正品信
        @SerializedName("opposite_sex")
        public int straightEdge;
        //守时信
        public int punctualityDegree;

        //诚信信
        @SerializedName("credit_degree")
        public int integrityDegree;

        @Override
        public String toString() {
            return "BehaviorInfo{" +
                    "integrityDegree=" + integrityDegree +
                    ", employerChooseDegree=" + employerChooseDegree +
                    ", satisfactionDegree=" + satisfactionDegree +
                    ", orderCancelDegree=" + orderCancelDegree +
                    ", complaintDegree=" + complaintDegree +
                    ", noShowDegree=" + noShowDegree +
                    ", infoFullDegree=" + infoFullDegree +
                    ", straightEdge=" + straightEdge +
                    ", infoTrueDegree=" + infoTrueDegree +
                    '}';
        }
    }


}
