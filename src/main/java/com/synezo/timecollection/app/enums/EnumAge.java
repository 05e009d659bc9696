/*
 * Maps age-range labels to codes 1 to 5; getKey turns a code into its label and getValue turns a
 * label back into its code.
 */
package com.synezo.timecollection.app.enums;

public enum EnumAge {
    AGE_ONE("18-23", 1),
    AGE_TWO("23-30", 2),
    AGE_THREE("30-40", 3),
    AGE_FOUR("40-50", 4),
    AGE_FIVE("50-60", 5);

    private String key;
    private int value;

    private EnumAge(String key, int value) {
        this.key = key;
        this.value = value;
    }

    public static String getKey(int index) {
        for (EnumAge c : EnumAge.values()) {
            if (c.value == index) {
                return c.key;
            }
        }
        return "";
    }

    /**
     * Matches the whole label exactly, so getValue("23-30") gives 2, while "23" or a null key
     * gives 0 because equals never matches null.
     */
    public static int getValue(String key) {
        int value = 0;
        for (EnumAge c : EnumAge.values()) {
            if (c.key.equals(key)) {
                value = c.value;
                break;
            }
        }
        return value;
    }
}
