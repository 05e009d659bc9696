/*
 * Holds a user id and that user's list of PhotoInfo entries, read by Gson from the uid and photo
 * keys or built through the two-value constructor. The inner Content class instead reads a bare
 * photo list under the key data, so a response that carries only the list can be parsed without
 * any uid.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 用户照片信息
 */
public class UserPicInfo extends Data {

    @SerializedName("uid")
    private int uid;//用户id
    @SerializedName("photo")
    private ArrayList<PhotoInfo> photo;

    public UserPicInfo() {
    }

    public UserPicInfo(int uid, ArrayList<PhotoInfo> photo) {
        this.uid = uid;
        this.photo = photo;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public ArrayList<PhotoInfo> getPhoto() {
        return photo;
    }

    public void setPhoto(ArrayList<PhotoInfo> photo) {
        this.photo = photo;
    }

    @Override
    public String toString() {
        return "UserPicInfo{" +
                "uid=" + uid +
                ", photo=" + photo +
                '}';
    }

    /**
     * Unlike UserExpandInfo.Content, this wrapper does not extend Data and holds the list directly
     * rather than a UserPicInfo.
     */
    public class Content {
        @SerializedName("data")
        private ArrayList<PhotoInfo> userPicInfos;

        public ArrayList<PhotoInfo> getUserPicInfos() {
            return userPicInfos;
        }

        public void setUserPicInfos(ArrayList<PhotoInfo> userPicInfos) {
            this.userPicInfos = userPicInfos;
        }
    }
}
