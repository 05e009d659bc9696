/*
 * Maps "男" to 1 and "女" to 2 in both directions.
 */
package com.synezo.timecollection.app.enums;

public enum EnumSex {
    Male("男", 1),
    Female("女", 2);

    private String key;
    private int value;

    private EnumSex(String key, int value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Any other index returns an empty string.
     */
    public static String getKey(int index) {
        for (EnumSex c : EnumSex.values()) {
            if (c.value == index) {
                return c.key;
            }
        }
        return "";
    }

    /**
     * Any other label, including null, returns 0.
     */
    public static int getValue(String key) {
        int value = 0;
        for (EnumSex c : EnumSex.values()) {
            if (c.key.equals(key)) {
                value = c.value;
                break;
            }
        }
        return value;
    }
}
