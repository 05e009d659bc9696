/*
 * Maps "已婚" to 1 and "未婚" to 2, with lookups both ways.
 */
package com.synezo.timecollection.app.enums;

public enum EnumMarry {
    YES("已婚", 1),
    NO("未婚", 2);

    private String key;
    private int value;

    private EnumMarry(String key, int value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Any index other than 1 or 2 gives an empty string.
     */
    public static String getKey(int index) {
        for (EnumMarry c : EnumMarry.values()) {
            if (c.value == index) {
                return c.key;
            }
        }
        return "";
    }

    /**
     * A label other than those two, or null, gives 0.
     */
    public static int getValue(String key) {
        int value = 0;
        for (EnumMarry c : EnumMarry.values()) {
            if (c.key.equals(key)) {
                value = c.value;
                break;
            }
        }
        return value;
    }
}
