/*
 * Reuses PathMapFragment's circle-and-camera map, but overrides only where the position comes
 * from, so it must be hosted by DetailsCandidateActivity for the cast to succeed.
 */
package com.synezo.timecollection.ui.fragment;

import com.synezo.timecollection.ui.activity.DetailsCandidateActivity;

/**
 * 候选人详情——位置：在地图上标出候选人的位置
 */
public class DetailsLocationFragment extends PathMapFragment {

    /**
     * 位置来自DetailsCandidateActivity（3024返回后才有）
     */
    @Override
    protected com.amap.api.maps2d.model.LatLng getPosition() {
        // A null result is allowed: updateUI then draws nothing.
        return ((DetailsCandidateActivity) getActivity()).getLatLng();
    }
}
