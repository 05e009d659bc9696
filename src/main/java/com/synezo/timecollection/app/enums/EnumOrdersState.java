/*
 * Maps eight order-state labels to codes 1 to 8 and back by a linear scan.
 */
package com.synezo.timecollection.app.enums;

public enum EnumOrdersState {
    CREATE("创建", 1),
    MATCHING("待匹配", 2),
    CONFIRMATION("匹配确认中", 3),
    TIMEOUT("超时", 4),
    TRADING("已交易", 5),
    CANCEL("取消", 6),
    COMPLETE("完成", 7),
    MODIFY("已修改", 8);

    private String key;
    private int value;

    private EnumOrdersState(String key, int value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Returns an empty string for a code outside 1 to 8, such as 0 or 9.
     */
    public static String getKey(int index) {
        for (EnumOrdersState c : EnumOrdersState.values()) {
            if (c.value == index) {
                return c.key;
            }
        }
        return "";
    }

    /**
     * Returns 0 for an unknown label; EnumHistory reuses codes 4, 6 and 7 under different labels,
     * so one of its labels gives 0 here.
     */
    public static int getValue(String key) {
        int value = 0;
        for (EnumOrdersState c : EnumOrdersState.values()) {
            if (c.key.equals(key)) {
                value = c.value;
                break;
            }
        }
        return value;
    }
}
