/*
 * Maps five reply keys onto fields with paired getters and setters; the inner Content class models
 * a wrapper whose "data" key holds one UserInfo, for replies that nest it.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息（注册、登录、修改密码返回）
 */
public class UserInfo extends Data {

    /**
     * user_id : 用户id
     * name : 用户名
     * head_pic_path : 头像
     * flag : "1" 表示需要打开递推页面
     * url : 递推页面地址
     */
    @SerializedName("user_id")
    private int uid;
    @SerializedName("name")
    private String name;
    @SerializedName("head_pic_path")
    private String pic;
    /**
     * A String on the wire, so callers compare text rather than an int.
     */
    @SerializedName("flag")
    private String flag;
    @SerializedName("url")
    private String url;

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * getUserInfo returns the object parsed from the "data" key, or null when that key was missing
     * from the reply.
     */
    public class Content {
        @SerializedName("data")
        private UserInfo userInfo;

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }
}
