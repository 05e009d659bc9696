/*
 * Maps five rating labels to codes 1 to 5, where 1 is "非常满意" and 5 is "较差".
 */
package com.synezo.timecollection.app.enums;

public enum EnumSatisfied {
    SATISFIED_ONE("非常满意", 1),
    SATISFIED_TWO("满意", 2),
    SATISFIED_THREE("中等", 3),
    SATISFIED_FOUR("一般", 4),
    SATISFIED_FIVE("较差", 5);

    private String key;
    private int value;

    private EnumSatisfied(String key, int value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Returns the label for index, or an empty string when no constant has that code.
     */
    public static String getKey(int index) {
        for (EnumSatisfied c : EnumSatisfied.values()) {
            if (c.value == index) {
                return c.key;
            }
        }
        return "";
    }

    /**
     * Returns 0 when nothing matches; no constant uses 0.
     */
    public static int getValue(String key) {
        int value = 0;
        for (EnumSatisfied c : EnumSatisfied.values()) {
            if (c.key.equals(key)) {
                value = c.value;
                break;
            }
        }
        return value;
    }
}
