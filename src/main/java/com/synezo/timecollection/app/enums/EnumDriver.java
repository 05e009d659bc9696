/*
 * Maps labels such as "A1(大型客车)" to codes 1 to 7, where W, labelled "无", takes code 7, and
 * converts in both directions.
 */
package com.synezo.timecollection.app.enums;

public enum EnumDriver {
    A1("A1(大型客车)", 1),
    A2("A2(牵引车)", 2),
    B1("B1(中型客车)", 3),
    B2("B2(大型客车)", 4),
    C1("C1(手动挡小型汽车)", 5),
    C2("C2(自动挡小型汽车)", 6),
    W("无", 7);

    private String key;
    private int value;

    private EnumDriver(String key, int value) {
        this.key = key;
        this.value = value;
    }

    public static String getKey(int index) {
        for (EnumDriver c : EnumDriver.values()) {
            if (c.value == index) {
                return c.key;
            }
        }
        return "";
    }

    /**
     * Needs the full label including its parenthesised text: getValue("C1(手动挡小型汽车)") returns 5,
     * while plain "C1" returns 0.
     */
    public static int getValue(String key) {
        int value = 0;
        for (EnumDriver c : EnumDriver.values()) {
            if (c.key.equals(key)) {
                value = c.value;
                break;
            }
        }
        return value;
    }
}
