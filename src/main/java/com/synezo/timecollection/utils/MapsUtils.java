/*
 * Turns two coordinates into a display distance string using AMap's straight-line calculation.
 */
package com.synezo.timecollection.utils;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;

import java.util.Locale;

/**
 * 地图相关工具
 */
public class MapsUtils {
    /**
     * 两点间的直线距离，如 "850m"、"3.2km"。先传自己的经纬度，再传对方的。
     */
    public static String getAndYouDistance(double myLon, double myLat, double lon, double lat) {
        // LatLng takes latitude first, so each pair is swapped from the lon, lat order of the
        // arguments.
        float distance = AMapUtils.calculateLineDistance(new LatLng(myLat, myLon), new LatLng(lat, lon));
        if (distance < 1000) {
            return Math.round(distance) + "m";
        }
        return String.format(Locale.US, "%.1fkm", distance / 1000);
    }
}
