/*
 * Holds three public text values, data, label and proportion, and has no logic.
 */
package com.synezo.timecollection.app.model;

public class SellDataInfo {
    public String data;
    public String label;
    public String proportion;
}
