/*
 * Read-only Gson model of the company-login reply; Content unwraps it from the response's data
 * key. Its sid and cid use the same JSON keys, session_id and company_id, that CompanyPrepayInfo
 * sends.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * 公司账户登录返回：余额、会话id、公司id
 */
public class LoginCompanyCallbackInfo extends Data {

    @SerializedName("balance")
    private float balance;
    @SerializedName("session_id")
    private String sid;
    @SerializedName("company_id")
    private int cid;

    public float getBalance() {
        return balance;
    }

    public String getSid() {
        return sid;
    }

    public int getCid() {
        return cid;
    }

    @Override
    public String toString() {
        // Prints balance and cid unquoted and sid quoted; a reply with no balance key shows
        // balance=0.0, because the primitive keeps its default.
        return "LoginCompanyCallbackInfo{" +
                "balance=" + balance +
                ", sid='" + sid + '\'' +
                ", cid=" + cid +
                '}';
    }

    public class Content {
        @SerializedName("data")
        private LoginCompanyCallbackInfo loginCompanyCallbackInfo;

        public LoginCompanyCallbackInfo getLoginCompanyCallbackInfo() {
            return loginCompanyCallbackInfo;
        }
    }
}
