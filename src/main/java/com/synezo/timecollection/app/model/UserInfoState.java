/*
 * Holds how complete a user's profile is: four audit flags, each documented as 1 for incomplete
 * and 2 for complete, plus an overall percentage. It can be read by Gson through the annotated
 * keys or built directly with the five-value constructor, whose argument order is base, edu, lan,
 * dri, degree.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息完整度
 */
public class UserInfoState extends Data {

    /**
     * Bound to audit_state as the flag for basic information; a missing key leaves 0, which is
     * neither of the two documented values.
     */
    @SerializedName("audit_state")
    private int base;//基础信息是否完整(数值)：1未完整，2已完整
    @SerializedName("edu_audit_state")
    private int edu;//学历信息是否完整(数值)：1未完整，2已完整
    @SerializedName("language_audit_state")
    private int lan;//语言信息是否完整(数值)：1未完整，2已完整

    @SerializedName("driver_audit_state")
    private int dri;//驾照信息是否完整(数值)：1未完整，2已完整

    /**
     * Stores the percentage as an int, so 75 means 75 percent, and nothing here limits it to the
     * range 0 to 100.
     */
    @SerializedName("integrities_degree")
    private int degree;//完整度%

    public UserInfoState() {
    }

    public UserInfoState(int base, int edu, int lan, int dri, int degree) {
        this.base = base;
        this.edu = edu;
        this.lan = lan;
        this.dri = dri;
        this.degree = degree;
    }


    public int getBase() {
        return base;
    }

    public void setBase(int base) {
        this.base = base;
    }

    public int getEdu() {
        return edu;
    }

    public void setEdu(int edu) {
        this.edu = edu;
    }

    public int getLan() {
        return lan;
    }

    public void setLan(int lan) {
        this.lan = lan;
    }

    public int getDri() {
        return dri;
    }

    public void setDri(int dri) {
        this.dri = dri;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }


    @Override
    public String toString() {
        return "UserInfoState{" +
                "base=" + base +
                ", edu=" + edu +
                ", lan=" + lan +
                ", dri=" + dri +
                ", degree=" + degree +
                '}';
    }
}
