/*
 * Gson model for driving-licence data: an int under "driver" and a picture path under
 * "driver_pic_path", wrapped by Content under "data".
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

public class DriverInfo extends Data {
    /**
     * driver_pic_path : null
     * driver : 0
     */
    @SerializedName("driver")
    private int dri;
    /**
     * This key is "driver_pic_path", while DriverPicInfo uses "driver_pic", so JSON written for
     * one class does not fill the other's picture field.
     */
    @SerializedName("driver_pic_path")
    private String driPic;

    public int getDri() {
        return dri;
    }

    public void setDri(int dri) {
        this.dri = dri;
    }

    public String getDriPic() {
        return driPic;
    }

    public void setDriPic(String driPic) {
        this.driPic = driPic;
    }


    public DriverInfo(int dri, String driPic) {
        this.dri = dri;
        this.driPic = driPic;
    }

    /**
     * Keeps a no-arg constructor available alongside the two-argument one; without JSON values
     * both fields stay 0 and null.
     */
    public DriverInfo() {
    }


    public class Content {

        @SerializedName("data")
        private DriverInfo driverInfo;

        public DriverInfo getDriverInfo() {
            return driverInfo;
        }

        public void setDriverInfo(DriverInfo driverInfo) {
            this.driverInfo = driverInfo;
        }
    }
}
