/*
 * Plain holder of an item's title, state and private id, with no JSON key mapping.
 */
package com.synezo.timecollection.app.model;

/**
 *
 * 我的物品信息
 */
public class MyStuffInfo {
    public String stuffTitle;
    public String stuffState;
    private int id;
}
