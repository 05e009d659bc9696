/*
 * Holds a user ID, a language code and a certificate picture read from the key "language_pic",
 * which differs from the "language_pic_path2" key that LanguageInfo reads; plain getters and
 * setters expose all three fields.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

public class LanguagePicInfo extends Data{
    //用户id
    @SerializedName("uid")
    private int uid;

    //语言
    @SerializedName("language")
    private int lan;

    //语言证件
    @SerializedName("language_pic")
    private String lanPic;

    public LanguagePicInfo() {
    }

    /**
     * Sets all three fields at once; the no-argument constructor leaves uid and lan at 0 and
     * lanPic null.
     */
    public LanguagePicInfo(int uid, int lan, String lanPic) {
        this.uid = uid;
        this.lan = lan;
        this.lanPic = lanPic;
    }

    public String getLanPic() {
        return lanPic;
    }

    public void setLanPic(String lanPic) {
        this.lanPic = lanPic;
    }

    public int getLan() {
        return lan;
    }

    public void setLan(int lan) {
        this.lan = lan;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
