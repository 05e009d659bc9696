/*
 * Work-experience entry that moves through Gson as JSON and is edited through setters; isLegality
 * reports whether all four of its fields have been filled in.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;
import com.synezo.timecollection.utils.StringUtils;

/**
 * 工作经历
 */
public class ExperienceInfo extends Data {

    @SerializedName("company")
    private String company;
    @SerializedName("position")
    private String position;
    @SerializedName("start_time")
    private String startTime;
    @SerializedName("end_time")
    private String endTime;

    /**
     * 公司、职位、开始和结束时间都已填写
     */
    public boolean isLegality() {
        // Each field goes through StringUtils.isEmpty, so a start time of null or "" alone makes
        // the result false. Only presence is tested: the times are not parsed or compared here.
        return !StringUtils.isEmpty(company) && !StringUtils.isEmpty(position)
                && !StringUtils.isEmpty(startTime) && !StringUtils.isEmpty(endTime);
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        // Prints all four fields with string quotes, so a null company prints as company='null'.
        return "ExperienceInfo{" +
                "company='" + company + '\'' +
                ", position='" + position + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
