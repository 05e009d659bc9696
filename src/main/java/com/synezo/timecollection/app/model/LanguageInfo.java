/*
 * Carries a user's language code and the path of its certificate picture, with a Content wrapper
 * that takes the object from the "data" key of a response.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

/**
 *
 * 语言信息
 */
public class LanguageInfo extends Data{
    /**
     * Wrapper whose "data" key holds a single LanguageInfo.
     */
    public class Content{

        @SerializedName("data")
        private LanguageInfo languageInfo;

        public LanguageInfo getLanguageInfo() {
            return languageInfo;
        }

        public void setLanguageInfo(LanguageInfo languageInfo) {
            this.languageInfo = languageInfo;
        }
    }

    //语言
    @SerializedName("language")
    private int lan;

    //语言证件
    @SerializedName("language_pic_path2")
    private String lanPic;

    public int getLan() {
        return lan;
    }

    public void setLan(int lan) {
        this.lan = lan;
    }

    public String getLanPic() {
        return lanPic;
    }

    public void setLanPic(String lanPic) {
        this.lanPic = lanPic;
    }

    /**
     * Builds an instance by hand with both fields set; the no-argument constructor below leaves
     * lan at 0 and lanPic null.
     */
    public LanguageInfo(int lan, String lanPic) {
        this.lan = lan;
        this.lanPic = lanPic;
    }

    public LanguageInfo() {
    }
}
