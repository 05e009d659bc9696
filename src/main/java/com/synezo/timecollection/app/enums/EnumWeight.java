/*
 * Maps STANDARD, labelled "非标准", to 1 and NOT_STANDARD, labelled "标准", to 2, converting both ways.
 */
package com.synezo.timecollection.app.enums;

public enum EnumWeight {
    STANDARD("非标准", 1),
    NOT_STANDARD("标准", 2);

    private String key;
    private int value;

    private EnumWeight(String key, int value) {
        this.key = key;
        this.value = value;
    }

    public static String getKey(int index) {
        for (EnumWeight c : EnumWeight.values()) {
            if (c.value == index) {
                return c.key;
            }
        }
        return "";
    }

    /**
     * Uses exact equals, so "标准" returns 2 even though "非标准" contains it; other labels, or null,
     * return 0.
     */
    public static int getValue(String key) {
        int value = 0;
        for (EnumWeight c : EnumWeight.values()) {
            if (c.key.equals(key)) {
                value = c.value;
                break;
            }
        }
        return value;
    }
}
