/*
 * Pairs a city name with its enum value; with no SerializedName annotations, a JSON mapper that
 * matches by field name needs keys spelled exactly CityName and EnumValue.
 */
package com.synezo.timecollection.app.model;

public class ProvincesTypeInfo {

    @Override
    public String toString() {
        return "ProvincesTypeInfo{" +
                "CityName='" + CityName + '\'' +
                ", EnumValue='" + EnumValue + '\'' +
                '}';
    }

    /**
     * CityName : 北京市
     * EnumValue : 110000
     */

    public String CityName;
    /**
     * EnumValue is held as a string, not a number.
     */
    public String EnumValue;

}
