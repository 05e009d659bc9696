/*
 * Maps STANDARD, labelled "非本地", to 1 and NOT_STANDARD, labelled "本地", to 2, with lookups both
 * ways.
 */
package com.synezo.timecollection.app.enums;

public enum EnumPlace {
    STANDARD("非本地", 1),
    NOT_STANDARD("本地", 2);

    private String key;
    private int value;

    private EnumPlace(String key, int value) {
        this.key = key;
        this.value = value;
    }

    public static String getKey(int index) {
        for (EnumPlace c : EnumPlace.values()) {
            if (c.value == index) {
                return c.key;
            }
        }
        return "";
    }

    /**
     * Matching is exact, so "本地" returns 2 and "非本地" returns 1; anything else, or null, returns 0.
     */
    public static int getValue(String key) {
        int value = 0;
        for (EnumPlace c : EnumPlace.values()) {
            if (c.key.equals(key)) {
                value = c.value;
                break;
            }
        }
        return value;
    }
}
