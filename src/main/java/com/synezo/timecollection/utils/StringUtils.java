package com.synezo.timecollection.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * null, "" and "null" count as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    /**
     * Two nulls are equal.
     */
    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The string itself, or "" when it is empty.
     */
    public static String getDefault(String str) {
        return isEmpty(str) ? "" : str;
    }

    /**
     * An optional minus sign followed by at least one digit.
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("-?[0-9]+");
    }

    /**
     * 中文姓名：只含汉字
     */
    public static boolean checkNameChese(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5]+");
    }

    /**
     * 去掉地址中的省份，从市开始显示，例如 "示例省示例市示例区" 显示为 "示例市示例区"。
     */
    public static String getCityAddRess(String address) {
        if (isEmpty(address)) {
            return "";
        }
        int index = address.indexOf("省");
        if (index < 0) {
            index = address.indexOf("自治区");
            if (index >= 0) {
                index += "自治区".length() - 1;
            }
        }
        if (index >= 0 && index < address.length() - 1) {
            return address.substring(index + 1);
        }
        return address;
    }
}
