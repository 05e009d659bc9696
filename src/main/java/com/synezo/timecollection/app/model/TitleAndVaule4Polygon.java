/*
 * Pairs a text title with a float value as one point of line-chart data.
 */
package com.synezo.timecollection.app.model;

/**
 * 用于折线图数据
 */
public class TitleAndVaule4Polygon {
    public String title;
    public float value;

    public TitleAndVaule4Polygon(String title, float value) {
        this.title = title;
        this.value = value;
    }
}
