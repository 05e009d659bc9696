/*
 * Mutable holder with public fields and no JSON mapping; the constructor sets all three at once.
 */
package com.synezo.timecollection.app.model;

/**
 * 用于饼图数据：标题、数值、颜色
 */
public class TitleValueColorEntity {
    public String title;
    public float value;
    public int color;

    public TitleValueColorEntity(String title, float value, int color) {
        this.title = title;
        this.value = value;
        this.color = color;
    }
}
