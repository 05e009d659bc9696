/*
 * Maps five background labels to codes 1 to 5 and back.
 */
package com.synezo.timecollection.app.enums;

public enum EnumFamBackground {
    WORKER("工人", 1),
    FARMER("农民", 2),
    INTELLECTUAL("知识分子", 3),
    CADRES("干部", 4),
    MERCHANT("商人", 5);

    private String key;
    private int value;

    private EnumFamBackground(String key, int value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Scans values() in declaration order and returns the first label whose code equals index,
     * else an empty string; e.g. getKey(3) returns "知识分子".
     */
    public static String getKey(int index) {
        for (EnumFamBackground c : EnumFamBackground.values()) {
            if (c.value == index) {
                return c.key;
            }
        }
        return "";
    }

    /**
     * An unmatched label, including null, yields 0.
     */
    public static int getValue(String key) {
        int value = 0;
        for (EnumFamBackground c : EnumFamBackground.values()) {
            if (c.key.equals(key)) {
                value = c.value;
                break;
            }
        }
        return value;
    }
}
