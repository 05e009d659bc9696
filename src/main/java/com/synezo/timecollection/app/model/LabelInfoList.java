/*
 * Holds the label list found under the "data" key and looks up a label's numeric value by its
 * name.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

public class LabelInfoList extends Data {

    @SerializedName("data")
    private ArrayList<LabelInfo> labelList;

    public LabelInfoList(ArrayList<LabelInfo> labelList) {
        this.labelList = labelList;
    }

    public ArrayList<LabelInfo> getLabelList() {
        return labelList;
    }

    public void setLabelList(ArrayList<LabelInfo> labelList) {
        this.labelList = labelList;
    }

    /**
     * Scans the list in order and returns the value of the first item whose name equals key,
     * logging each comparison on the way. With a null list or no match it returns 0, so a label
     * whose value is 0 looks the same as a missing one. E.g. names ["a","b"] with key "b" returns
     * the second item's value.
     */
    public long getValue(String key){
        long value = 0;
        if(labelList==null) return value;
        for(LabelInfo item : labelList){
            LogUtils.d("key:"+key+", name:"+item.getName());
            if(item.getName().equals(key))
                return item.getValue();
        }
        return value;
    }
}
