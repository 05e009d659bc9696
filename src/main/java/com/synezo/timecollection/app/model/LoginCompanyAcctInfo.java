/*
 * Request body for company-account login, filled by setters and written by Gson: aNum goes out as
 * acct_number and aPwd as acct_pwd. No hashing happens here, so setaPwd is given the hashed value.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * 公司账户登录（3021 请求），密码已经过 MD5
 */
public class LoginCompanyAcctInfo extends Data {

    @SerializedName("uid")
    private int uid;
    @SerializedName("acct_number")
    private String aNum;
    @SerializedName("acct_pwd")
    private String aPwd;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getaNum() {
        return aNum;
    }

    public void setaNum(String aNum) {
        this.aNum = aNum;
    }

    public String getaPwd() {
        return aPwd;
    }

    public void setaPwd(String aPwd) {
        this.aPwd = aPwd;
    }
}
