/*
 * Carries a user's extended profile as Gson reads it: coded integer answers for education,
 * language, driving licence, marriage and family, paths to proof pictures, height and weight, a
 * free-text introduction and a list of ExperienceInfo entries. The private fields are reached
 * through plain getters and setters, and toString prints every field. The inner Content class
 * wraps one profile under the JSON key data, so a response whose data object is the profile can be
 * parsed into Content and then unwrapped with getUserExpandInfo.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 用户扩展信息
 */
public class UserExpandInfo extends Data {

    @SerializedName("user_id")
    private int uid;//用户id

    /**
     * Holds one of the integer codes 1 to 8 listed below; if the key is absent, the int stays at
     * 0, which matches no listed level.
     */
    @SerializedName("education")
    private int edu;//学历(数值)：
    //高中以下：1
    //高中：2
    //中专：3
    //技校：4
    //大专：5
    //本科：6
    //硕士（含MBA,EMBA,MPA等）：7
    //博士：8

    @SerializedName("edu_pic_path")
    private String eduPic;//学历证明上传图片
    @SerializedName("language")
    private int lan;//外语水平(数值 )：无：1，极差：2，一般：3
    // ，良好：4，流利：5，母语：6

    @SerializedName("language_pic_path2")
    private String lanPic;//外语证明上传图片

    @SerializedName("driver")
    private int dri;//驾驶证(数值)：有：1，无：2，快速上证：

    @SerializedName("driver_pic_path")
    private String driPic;//驾照上传图片

    @SerializedName("marry")
    private int marry;//婚姻(数值)：未婚：1，已婚：2

    @SerializedName("only_child")
    private int onlyChild;//是否独生子女(数值)：是：1，否：2

    @SerializedName("family_rank")
    private int famRank;//家庭排名(数值)：长子：1 ，次子：2 ，长女：3 ，次女：4 ，独生子女：5

    @SerializedName("family_background")
    private int famBackground;//家庭背景(数值)：上层：1，中上层：2，中层：3
    // ，底层：4

    @SerializedName("city_live_time")
    private int liveTime;//在北京生活时间(数值)：在京上学：1，迁居北京：2
    // ，外地往返：4

    @SerializedName("height")
    private int height;//身高
    /**
     * Like height above, this is a plain integer whose unit the code does not fix, and it stays 0
     * when the key is absent.
     */
    @SerializedName("weight")
    private int weight;//体重

    @SerializedName("avocation")
    private String avocation;//个人简介

    /**
     * Read from the experience array, and stays null when the key is absent, so callers need a
     * null check before they iterate.
     */
    @SerializedName("experience")
    private ArrayList<ExperienceInfo> experience;//工作经历

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public ArrayList<ExperienceInfo> getExperience() {
        return experience;
    }

    public void setExperience(ArrayList<ExperienceInfo> experience) {
        this.experience = experience;
    }

    public int getEdu() {
        return edu;
    }

    public void setEdu(int edu) {
        this.edu = edu;
    }

    public String getEduPic() {
        return eduPic;
    }

    public void setEduPic(String eduPic) {
        this.eduPic = eduPic;
    }

    public int getLan() {
        return lan;
    }

    public void setLan(int lan) {
        this.lan = lan;
    }

    public String getLanPic() {
        return lanPic;
    }

    public void setLanPic(String lanPic) {
        this.lanPic = lanPic;
    }

    public int getDri() {
        return dri;
    }

    public void setDri(int dri) {
        this.dri = dri;
    }

    public String getDriPic() {
        return driPic;
    }

    public void setDriPic(String driPic) {
        this.driPic = driPic;
    }

    public int getMarry() {
        return marry;
    }

    public void setMarry(int marry) {
        this.marry = marry;
    }

    public int getOnlyChild() {
        return onlyChild;
    }

    public void setOnlyChild(int onlyChild) {
        this.onlyChild = onlyChild;
    }

    public int getFamRank() {
        return famRank;
    }

    public void setFamRank(int famRank) {
        this.famRank = famRank;
    }

    public int getFamBackground() {
        return famBackground;
    }

    public void setFamBackground(int famBackground) {
        this.famBackground = famBackground;
    }

    public int getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(int liveTime) {
        this.liveTime = liveTime;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getAvocation() {
        return avocation;
    }

    public void setAvocation(String avocation) {
        this.avocation = avocation;
    }

    /**
     * Joins every field into one string, and the experience list prints each entry through
     * ArrayList's own toString; null strings print as the word null.
     */
    @Override
    public String toString() {
        return "UserExpandInfo{" +
                "uid=" + uid +
                ", edu=" + edu +
                ", eduPic='" + eduPic + '\'' +
                ", lan=" + lan +
                ", lanPic='" + lanPic + '\'' +
                ", dri=" + dri +
                ", driPic='" + driPic + '\'' +
                ", marry=" + marry +
                ", onlyChild=" + onlyChild +
                ", famRank=" + famRank +
                ", famBackground=" + famBackground +
                ", liveTime=" + liveTime +
                ", height=" + height +
                ", weight=" + weight +
                ", avocation='" + avocation + '\'' +
                ", experience=" + experience +
                '}';
    }

    /**
     * This is a non-static inner class that wraps a profile under the JSON key data. Creating it
     * directly in Java needs an enclosing UserExpandInfo instance.
     */
    public class Content extends Data {
        @SerializedName("data")
        private UserExpandInfo userExpandInfo;

        public UserExpandInfo getUserExpandInfo() {
            return userExpandInfo;
        }

        public void setUserExpandInfo(UserExpandInfo userExpandInfo) {
            this.userExpandInfo = userExpandInfo;
        }
    }
}
