/*
 * Maps twelve sign names to codes 1 through 12, with lookups both ways by a linear scan over
 * values().
 */
package com.synezo.timecollection.app.enums;

public enum EnumConstellation {
    CAPRICORN("摩羯座", 1),
    AQUARIUS("水瓶座", 2),
    PISCES("双鱼座", 3),
    ARIES("白羊座", 4),
    TAURUS("金牛座", 5),
    GEMINI("双子座", 6),
    CANCER("巨蟹座", 7),
    LEO("狮子座", 8),
    VIRGO("处女座", 9),
    LIBRA("天秤座", 10),
    SCORPIO("天蝎座", 11),
    SAGITTARIUS("射手座", 12);

    private String key;
    private int value;

    private EnumConstellation(String key, int value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Returns the name whose code equals index, e.g. 9 gives "处女座"; 0, 13 or any other missing
     * code gives an empty string.
     */
    public static String getKey(int index) {
        for (EnumConstellation c : EnumConstellation.values()) {
            if (c.value == index) {
                return c.key;
            }
        }
        return "";
    }

    /**
     * Returns 0 when no name matches exactly, so 0 serves as the not-found code.
     */
    public static int getValue(String key) {
        int value = 0;
        for (EnumConstellation c : EnumConstellation.values()) {
            if (c.key.equals(key)) {
                value = c.value;
                break;
            }
        }
        return value;
    }
}
