/*
 * Maps labels from "博士" (code 1) to "高中及以下" (code 5) and back.
 */
package com.synezo.timecollection.app.enums;

public enum EnumEducations {
    DOCTOR("博士", 1),
    MASTER("硕士", 2),
    UNIVERSITY("本科", 3),
    SPECIALIZED("大专", 4),
    HIGHLOW("高中及以下", 5);


    /**
     * EducationsKey and EducationsValue play the same roles as key and value in the sibling enums;
     * getKey and getValue read them.
     */
    private String EducationsKey;
    private int EducationsValue;

    private EnumEducations(String Educations, int EducationsValue) {
        this.EducationsKey = Educations;
        this.EducationsValue = EducationsValue;
    }

    public static String getKey(int index) {
        for (EnumEducations c : EnumEducations.values()) {
            if (c.EducationsValue == index) {
                return c.EducationsKey;
            }
        }
        return "";
    }

    /**
     * Returns 0 for an unmatched or null label; no constant uses 0, so 0 always means not found.
     */
    public static int getValue(String key) {
        int value = 0;
        for (EnumEducations c : EnumEducations.values()) {
            if (c.EducationsKey.equals(key)) {
                value = c.EducationsValue;
                break;
            }
        }
        return value;
    }

}
