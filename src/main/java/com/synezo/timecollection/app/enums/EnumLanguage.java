/*
 * Maps thirteen language and level labels to codes 1 to 14, converting both ways by scanning
 * values().
 */
package com.synezo.timecollection.app.enums;

/**
 * Code 6 belongs to no constant, so getKey(6) returns an empty string; from JAPANESE_4 on, codes
 * run one ahead of declaration position.
 */
public enum EnumLanguage {
    CHINESE("中文", 1),
    ENGLISH_0("英语（无级别）", 2),
    ENGLISH_4("英语（四级）", 3),
    ENGLISH_6("英文（六级）", 4),
    ENGLISH_8("英语（八级、雅思认证及以上）", 5),
    JAPANESE_4("日语（四级）", 7),
    JAPANESE_3("日语（三级）", 8),
    JAPANESE_2("日语（二级）", 9),
    JAPANESE_1("日语（一级）", 10),
    Korean_3("韩语（高级）", 11),
    Korean_2("韩语（中级）", 12),
    Korean_1("韩语（低级）", 13),
    OTHER("其他语种", 14);

    private String key;
    private int value;

    private EnumLanguage(String key, int value) {
        this.key = key;
        this.value = value;
    }

    public static String getKey(int index) {
        for (EnumLanguage c : EnumLanguage.values()) {
            if (c.value == index) {
                return c.key;
            }
        }
        return "";
    }

    /**
     * Labels use full-width parentheses, so a key typed with ASCII "(" matches nothing and returns
     * 0.
     */
    public static int getValue(String key) {
        int value = 0;
        for (EnumLanguage c : EnumLanguage.values()) {
            if (c.key.equals(key)) {
                value = c.value;
                break;
            }
        }
        return value;
    }
}
