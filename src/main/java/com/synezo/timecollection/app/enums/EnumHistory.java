/*
 * Maps three labels to codes 4, 6 and 7 and back; only these three codes resolve.
 */
package com.synezo.timecollection.app.enums;

/**
 * These codes equal those of TIMEOUT, CANCEL and COMPLETE in EnumOrdersState, but the labels
 * differ, so getValue("超时") returns 0 here while EnumOrdersState returns 4.
 */
public enum EnumHistory {
    TIMEOUT("已超时", 4),
    CANCEL("已取消", 6),
    COMPLETE("已完成", 7);

    private String key;
    private int value;

    private EnumHistory(String key, int value) {
        this.key = key;
        this.value = value;
    }

    public static String getKey(int index) {
        for (EnumHistory c : EnumHistory.values()) {
            if (c.value == index) {
                return c.key;
            }
        }
        return "";
    }

    public static int getValue(String key) {
        int value = 0;
        for (EnumHistory c : EnumHistory.values()) {
            if (c.key.equals(key)) {
                value = c.value;
                break;
            }
        }
        return value;
    }

}
