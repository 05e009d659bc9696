/*
 * Gson model with a user id, an education int and a picture path under "education_pic"; it has no
 * Content wrapper.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

public class EducationInfo extends Data {

    /**
     * uid : 0
     * education : 5
     * education_pic :
     */
    @SerializedName("uid")
    private int uid;
    /**
     * edu is an int code, such as the 5 in the sample above; this class does not define what each
     * code means.
     */
    @SerializedName("education")
    private int edu;
    @SerializedName("education_pic")
    private String eduPic;

    public EducationInfo() {
    }

    public EducationInfo(int uid, int edu, String eduPic) {
        this.uid = uid;
        this.edu = edu;
        this.eduPic = eduPic;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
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
}
