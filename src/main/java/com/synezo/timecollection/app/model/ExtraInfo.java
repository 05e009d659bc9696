/*
 * Holds filter criteria as int codes, each defaulting to 0, and uses a private flag to record
 * whether any setter has been called. Each setter writes its field and raises the flag, and none
 * of the constructors does, so a new, copied or fully built object reports isSetted false until a
 * setter runs. toString turns most codes into keys through the enum helper classes. ExtraPriceInfo
 * extends this class to add order data to the same criteria.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;
import com.synezo.timecollection.app.enums.EnumAge;
import com.synezo.timecollection.app.enums.EnumDriver;
import com.synezo.timecollection.app.enums.EnumEducations;
import com.synezo.timecollection.app.enums.EnumFamBackground;
import com.synezo.timecollection.app.enums.EnumFamRank;
import com.synezo.timecollection.app.enums.EnumLiveTime;
import com.synezo.timecollection.app.enums.EnumMarry;
import com.synezo.timecollection.app.enums.EnumOnlyChild;
import com.synezo.timecollection.app.enums.EnumSex;
import com.synezo.timecollection.app.enums.EnumWeight;

/**
 * 筛选条件
 */
public class ExtraInfo extends Data {
    //默认一般值都是0

    //性别
    @SerializedName("sex")
    protected int sex = 0;
    /**
     * The criteria fields are protected, so a subclass can write them directly without raising
     * isSetted.
     */
    @SerializedName("age")
    protected int age = 0;
    @SerializedName("height")
    protected int height = 0;
    @SerializedName("weight")
    protected int weight = 0;
    /**
     * place reads the key "brith_place" exactly as written, because Gson matches keys literally.
     */
    @SerializedName("brith_place")
    protected int place = 0;
    @SerializedName("driver")
    protected int driver = 0;                               //驾驶
    @SerializedName("constellation")
    protected int constellation = 0;
    @SerializedName("family_background")
    protected int background = 0;                           //家庭情况
    @SerializedName("marry")
    protected int marry = 0;
    @SerializedName("only_child")
    protected int only = 0;
    @SerializedName("family_rank")
    protected int rank = 0;
    @SerializedName("city_live_time")
    protected int time = 0;
    protected int education = 0;


    /**
     * Records setter calls, not values: after setAge(0) the flag is true even though age is still
     * 0. It is private but not transient, so under Gson's defaults it is also serialized as
     * "isSetted".
     */
    private boolean isSetted = false;

    /**
     * Resets every criterion to 0 and the flag to false, the same values the field initializers
     * give.
     */
    public ExtraInfo() {
        sex = 0;
        age = 0;
        height = 0;
        weight = 0;
        place = 0;
        driver = 0;                               //驾驶
        constellation = 0;
        background = 0;                           //家庭情况
        marry = 0;
        only = 0;
        rank = 0;
        time = 0;
        education = 0;
        isSetted = false;
    }

    /**
     * Copies the thirteen criteria through the getters but not isSetted, which keeps its initial
     * false. Passing null throws NullPointerException at the first getter call.
     */
    public ExtraInfo(ExtraInfo extraInfo) {
       this.sex = extraInfo.getSex();
       this.age = extraInfo.getAge();
       this.height = extraInfo.getHeight();
       this.weight = extraInfo.getWeight();
       this.place = extraInfo.getPlace();
       this.driver = extraInfo.getDriver();                               //驾驶
       this.constellation = extraInfo.getConstellation();
       this.background = extraInfo.getBackground();                           //家庭情况
       this.marry = extraInfo.getMarry();
       this.only = extraInfo.getOnly();
       this.rank = extraInfo.getRank();
       this.time = extraInfo.getTime();
       this.education = extraInfo.getEducation();
    }

    /**
     * Sets every criterion directly. isSetted stays false, so a filter built this way looks
     * untouched to isSetted().
     */
    public ExtraInfo(int sex, int age, int height, int weight, int place, int driver, int constellation, int background, int marry, int only, int rank, int time, int education) {
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.weight = weight;
        this.place = place;
        this.driver = driver;
        this.constellation = constellation;
        this.background = background;
        this.marry = marry;
        this.only = only;
        this.rank = rank;
        this.time = time;
        this.education = education;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Like each setter here, it raises isSetted even when the new value equals the old one; for
     * example, setSex(0) on a new object leaves sex at 0 and makes isSetted true.
     */
    public void setSex(int sex) {
        this.sex = sex;
        isSetted = true;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
        isSetted = true;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
        isSetted = true;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
        isSetted = true;
    }

    public int getPlace() {
        return place;
    }

    public void setPlace(int place) {
        this.place = place;
        isSetted = true;
    }

    public int getDriver() {
        return driver;
    }

    public void setDriver(int driver) {
        this.driver = driver;
        isSetted = true;
    }

    public int getConstellation() {
        return constellation;
    }

    public void setConstellation(int constellation) {
        this.constellation = constellation;
        isSetted = true;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
        isSetted = true;
    }

    public int getMarry() {
        return marry;
    }

    public void setMarry(int marry) {
        this.marry = marry;
        isSetted = true;
    }

    public int getOnly() {
        return only;
    }

    public void setOnly(int only) {
        this.only = only;
        isSetted = true;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
        isSetted = true;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
        isSetted = true;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
        isSetted = true;
    }

    /**
     * True once any setter has run since construction or since the last setIsSetted(false).
     */
    public boolean isSetted() {
        return isSetted;
    }

    /**
     * Lets callers clear or force the flag without changing any criterion.
     */
    public void setIsSetted(boolean isSetted) {
        this.isSetted = isSetted;
    }

    @Override
    public String toString() {
        // Prints most codes through each enum helper's getKey. height, place and constellation
        // appear as raw ints, and the flag comes last.
        return "ExtraInfo{" +
                "sex=" + EnumSex.getKey(sex) +
                ", age=" + EnumAge.getKey(age) +
                ", height=" + height +
                ", weight=" + EnumWeight.getKey(weight) +
                ", place=" + place +
                ", driver=" + EnumDriver.getKey(driver) +
                ", constellation=" + constellation +
                ", background=" + EnumFamBackground.getKey(background) +
                ", marry=" + EnumMarry.getKey(marry) +
                ", only=" + EnumOnlyChild.getKey(only) +
                ", rank=" + EnumFamRank.getKey(rank) +
                ", time=" + EnumLiveTime.getKey(time) +
                ", education=" + EnumEducations.getKey(education) +
                ", isSetted=" + isSetted +
                '}';
    }

}
