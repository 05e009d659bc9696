/*
 * Gson model for a company record: user and company ids, a name, two picture paths and an audit
 * state, wrapped by Content under "data".
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

public class CompanyInfo extends Data {
    /**
     * company_id : 9
     * name : 名字充分
     * audit_state : 1
     * //审核状态 0 审核中 1 不通过 2 通过
     */
    public int uid;
    @SerializedName("company_id")
    public int cid;
    @SerializedName("name")
    public String name;
    /**
     * code and license hold picture paths, taken from the two *_pic_path keys.
     */
    @SerializedName("body_code_pic_path")
    public String code;
    @SerializedName("license_pic_path")
    public String license;
    @SerializedName("audit_state")
    public int state;

    public CompanyInfo() {
    }

    public CompanyInfo(int uid, String name, String code, String license, int state) {
        this.uid = uid;
        this.name = name;
        this.code = code;
        this.license = license;
        this.state = state;
    }

    public class Content {

        /**
         * Package-private, unlike the other Content fields, so code outside the package reaches it
         * only through the accessors.
         */
        @SerializedName("data")
        CompanyInfo companyInfo;

        public CompanyInfo getCompanyInfo() {
            return companyInfo;
        }

        public void setCompanyInfo(CompanyInfo companyInfo) {
            this.companyInfo = companyInfo;
        }
    }
}
