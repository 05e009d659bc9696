package com.synezo.timecollection.ui.fragment;

import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.synezo.timecollection.R;
import com.synezo.timecollection.base.BaseFragment;
import com.synezo.timecollection.ui.activity.OrderdetailActivity;
import com.synezo.timecollection.utils.UIUtils;
import com.synezo.timecollection.utils.ViewUtils;

/**
 * 订单详情——路线地图：在地图上标出订单的工作地点
 */
public class PathMapFragment extends BaseFragment {
    private MapView mMapView;
    private AMap mAMap;

    @Override
    public View getRootView() {
        View view = UIUtils.inflate(R.layout.fragment_path_map);
        mMapView = (MapView) ViewUtils.findViewById(view, R.id.map_path_map);
        mMapView.onCreate(null);
        mAMap = mMapView.getMap();
        return view;
    }

    @Override
    public void initData() {
        updateUI();
    }

    /**
     * 工作地点来自OrderdetailActivity（3017返回后才有）
     */
    @Override
    public void updateUI() {
        LatLng latLng = ((OrderdetailActivity) getActivity()).getLatLng();
        if (mAMap != null && latLng != null) {
            mAMap.clear();
            mAMap.addMarker(new MarkerOptions().position(latLng));
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
            mAMap = null;
        }
    }
}
