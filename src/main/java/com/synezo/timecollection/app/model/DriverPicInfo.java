/*
 * Gson model that pairs a user id with the driver int and a picture path under "driver_pic".
 * Unlike DriverInfo, it has no Content wrapper.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

public class DriverPicInfo extends Data {
    /**
     * driver_pic : null
     * driver : 0
     */
    @SerializedName("uid")
    private int uid;
    @SerializedName("driver")
    private int driver;
    @SerializedName("driver_pic")
    private String driPic;

    public DriverPicInfo() {
    }

    /**
     * Sets all three values at once; the setters can change any one of them later.
     */
    public DriverPicInfo(int uid, int driver, String driPic) {
        this.uid = uid;
        this.driver = driver;
        this.driPic = driPic;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getDriver() {
        return driver;
    }

    public void setDriver(int driver) {
        this.driver = driver;
    }

    public String getDriPic() {
        return driPic;
    }

    public void setDriPic(String driPic) {
        this.driPic = driPic;
    }
}
