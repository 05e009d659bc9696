/*
 * Plain pair of demand strings, set by the constructor and read through public fields.
 */
package com.synezo.timecollection.app.model;

public class DemandInfo {
    public String demandKey;
    public String demandValue;

    public DemandInfo(String demandKey, String demandValue) {
        this.demandKey = demandKey;
        this.demandValue = demandValue;
    }

}
