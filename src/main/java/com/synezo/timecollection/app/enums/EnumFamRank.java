/*
 * Maps the labels "老大", "老二", "老三" and "其他" to codes 1 to 4 in both directions.
 */
package com.synezo.timecollection.app.enums;

public enum EnumFamRank {
    ONE("老大", 1),
    TWO("老二", 2),
    THREE("老三", 3),
    OTHER("其他", 4);

    private String key;
    private int value;

    private EnumFamRank(String key, int value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Any code outside 1 to 4 returns an empty string rather than throwing.
     */
    public static String getKey(int index) {
        for (EnumFamRank c : EnumFamRank.values()) {
            if (c.value == index) {
                return c.key;
            }
        }
        return "";
    }

    /**
     * Returns 0 when the label is not one of the four exact strings.
     */
    public static int getValue(String key) {
        int value = 0;
        for (EnumFamRank c : EnumFamRank.values()) {
            if (c.key.equals(key)) {
                value = c.value;
                break;
            }
        }
        return value;
    }
}
