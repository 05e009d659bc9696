/*
 * Maps "独生" to 1 and "非独生" to 2 in both directions.
 */
package com.synezo.timecollection.app.enums;

public enum EnumOnlyChild {
    ONLY("独生", 1),
    NOONLY("非独生", 2);

    private String key;
    private int value;

    private EnumOnlyChild(String key, int value) {
        this.key = key;
        this.value = value;
    }

    public static String getKey(int index) {
        for (EnumOnlyChild c : EnumOnlyChild.values()) {
            if (c.value == index) {
                return c.key;
            }
        }
        return "";
    }

    /**
     * Compares with equals, not contains, so "独生" returns 1 and "非独生" returns 2 even though one
     * label ends with the other; anything else returns 0.
     */
    public static int getValue(String key) {
        int value = 0;
        for (EnumOnlyChild c : EnumOnlyChild.values()) {
            if (c.key.equals(key)) {
                value = c.value;
                break;
            }
        }
        return value;
    }
}
