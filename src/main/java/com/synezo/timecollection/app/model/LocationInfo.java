/*
 * Stores longitude and latitude as the strings the JSON carries and turns them into floats only
 * when they are read. A Content wrapper takes the object from a "data" response key.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;
import com.synezo.timecollection.utils.StringUtils;

public class LocationInfo extends Data {
    public class Content {
        @SerializedName("data")
        private LocationInfo locationInfo;

        /**
         * Unlike most of the other Content wrappers, this one can be built around an existing
         * LocationInfo.
         */
        public Content(LocationInfo locationInfo) {
            this.locationInfo = locationInfo;
        }

        public LocationInfo getLocationInfo() {
            return locationInfo;
        }

        public void setLocationInfo(LocationInfo locationInfo) {
            this.locationInfo = locationInfo;
        }
    }

    @SerializedName("longitude")
    private String longitude;
    @SerializedName("latitude")
    private String latitude;

    public LocationInfo(String longitude, String latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public LocationInfo() {

    }

    /**
     * Returns 0 when StringUtils.isEmpty reports the string empty, otherwise parses it, so "116.4"
     * gives 116.4f; a non-empty string that is not a number makes Float.parseFloat throw
     * NumberFormatException.
     */
    public float getLongitude() {
        return StringUtils.isEmpty(longitude) ? 0 : Float.parseFloat(longitude);
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Same parsing for latitude, with 0 for an empty value and NumberFormatException for text that
     * is not a number.
     */
    public float getLatitude() {
        return StringUtils.isEmpty(latitude) ? 0 : Float.parseFloat(latitude);
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

}
