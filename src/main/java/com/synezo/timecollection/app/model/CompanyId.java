/*
 * Read-only fields that Gson fills from JSON; Content is the response envelope whose data key
 * holds one instance, read back through getCompanyId.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * 提交公司资料后返回的公司id和审核状态（0 审核中 1 不通过 2 通过）
 */
public class CompanyId extends Data {

    @SerializedName("company_id")
    private int cid;
    @SerializedName("audit_state")
    private int state;

    public int getCid() {
        return cid;
    }

    public int getState() {
        return state;
    }

    public class Content {
        @SerializedName("data")
        private CompanyId companyId;

        public CompanyId getCompanyId() {
            return companyId;
        }
    }
}
