/*
 * Maps three labels to codes 1 to 3 and treats unknown input as NOTSUBMIT.
 */
package com.synezo.timecollection.app.enums;

public enum EnumState {
    NOTSUBMIT("未提交", 1),
    NOTAUTHENTICATE("未认证", 2),
    AUTHENTICATED("已认证", 3);

    private String key;
    private int value;

    private EnumState(String key, int value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Unlike the sibling enums, an unmatched index returns "未提交", the NOTSUBMIT label, so
     * getKey(0) and getKey(1) give the same result.
     */
    public static String getKey(int index) {
        for (EnumState c : EnumState.values()) {
            if (c.value == index) {
                return c.key;
            }
        }
        return "未提交";
    }

    /**
     * An unmatched or null label returns 1, the NOTSUBMIT code, so a caller cannot tell it apart
     * from a real "未提交".
     */
    public static int getValue(String key) {
        for (EnumState c : EnumState.values()) {
            if (c.key.equals(key)) {
                return c.value;
            }
        }
        return 1;
    }
}
