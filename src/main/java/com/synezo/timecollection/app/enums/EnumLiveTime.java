/*
 * Maps four duration labels, from "半年以内" to "两年以上", to codes 1 to 4 and back.
 */
package com.synezo.timecollection.app.enums;

public enum EnumLiveTime {
    HALFYEARWITHIN("半年以内", 1),
    HALFONEYEAR("半年到一年", 2),
    ONETWOYEAR("一年到两年", 3),
    TWOYEARABOVE("两年以上", 4);

    private String key;
    private int value;

    private EnumLiveTime(String key, int value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Returns the label for a code, or an empty string for any code outside 1 to 4.
     */
    public static String getKey(int index) {
        for (EnumLiveTime c : EnumLiveTime.values()) {
            if (c.value == index) {
                return c.key;
            }
        }
        return "";
    }

    /**
     * Returns 0 for an unmatched or null label; no constant uses 0, so 0 means not found.
     */
    public static int getValue(String key) {
        int value = 0;
        for (EnumLiveTime c : EnumLiveTime.values()) {
            if (c.key.equals(key)) {
                value = c.value;
                break;
            }
        }
        return value;
    }
}
