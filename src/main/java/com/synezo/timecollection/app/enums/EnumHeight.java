/*
 * Maps height-band labels to codes, with 1 to 4 for the "男_" labels and 11 to 14 for the "女_"
 * labels.
 */
package com.synezo.timecollection.app.enums;

public enum EnumHeight {
    A("男_165以下", 1),
    B("男_165-170", 2),
    C("男_170-180", 3),
    D("男_180以上", 4),
    E("女_160以下", 11),
    F("女_160-165", 12),
    G("女_165-170", 13),
    H("女_170以上", 14);

    private String key;
    private int value;

    private EnumHeight(String key, int value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Codes 5 to 10 belong to no constant, so getKey(5) returns an empty string, while getKey(12)
     * returns "女_160-165".
     */
    public static String getKey(int index) {
        for (EnumHeight c : EnumHeight.values()) {
            if (c.value == index) {
                return c.key;
            }
        }
        return "";
    }

    /**
     * The prefix is part of the label, so "160-165" alone returns 0.
     */
    public static int getValue(String key) {
        int value = 0;
        for (EnumHeight c : EnumHeight.values()) {
            if (c.key.equals(key)) {
                value = c.value;
                break;
            }
        }
        return value;
    }
}
