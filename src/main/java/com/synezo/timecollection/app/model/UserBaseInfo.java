/*
 * Maps the user base-profile JSON onto Java fields through Gson keys, with a getter and setter for
 * each. Several Java names differ from the wire names (uid from user_id, label from job_label, pic
 * from head_pic_path), so renaming a key means editing the annotation, not the field.
 * UIDataHelper.addUserBaseInfo sends this object under "add_user_base_info".
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * 用户基础信息（2018 返回时整个 body 就是本对象，不在 data 下）
 */
public class UserBaseInfo extends Data {

    @SerializedName("user_id")
    private int uid;//用户id
    @SerializedName("real_name")
    private String name;//真实姓名
    @SerializedName("sex")
    private int sex;//性别：1男，2女
    @SerializedName("IDCard")
    private String idCard;//身份证号
    /**
     * Kept as long, so the summed value is not bounded by int range.
     */
    @SerializedName("job_label")
    private long label;//职业标签（各标签值之和）
    @SerializedName("head_pic_path")
    private String pic;//头像
    /**
     * Key matching is case-sensitive: these two keys spell "IDcard" while the number above uses
     * "IDCard", and each must stay exactly as written.
     */
    @SerializedName("IDcard_pic_positive_path")
    private String idPicPos;//身份证正面
    @SerializedName("IDcard_pic_negative_path")
    private String idPicNeg;//身份证反面

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public long getLabel() {
        return label;
    }

    public void setLabel(long label) {
        this.label = label;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getIdPicPos() {
        return idPicPos;
    }

    public void setIdPicPos(String idPicPos) {
        this.idPicPos = idPicPos;
    }

    public String getIdPicNeg() {
        return idPicNeg;
    }

    public void setIdPicNeg(String idPicNeg) {
        this.idPicNeg = idPicNeg;
    }
}
