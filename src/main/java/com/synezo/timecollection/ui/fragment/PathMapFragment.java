/*
 * Shows one location on a map inside a fragment: getRootView builds the MapView, initData draws
 * through updateUI, and the fragment lifecycle callbacks are forwarded to the MapView. The
 * location comes from getPosition, which subclasses override to read another host activity. It is
 * given as a maps2d LatLng and converted to the 3D-map LatLng before drawing. mMapView and mAMap
 * live only between getRootView and onDestroyView, which clears both.
 */
package com.synezo.timecollection.ui.fragment;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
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
        // The MapView must receive onCreate before getMap is called and before any other lifecycle
        // call. A null bundle means no saved map state is restored.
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
        // This may run before the host activity has its coordinates, so a null position is skipped
        // rather than drawn.
        com.amap.api.maps2d.model.LatLng position = getPosition();
        if (mAMap != null && position != null) {
            // 用圆圈标出位置（每次建视图都是新地图，无需清除）
            LatLng latLng = new LatLng(position.latitude, position.longitude);
            // Radius 150 is in metres. The fill and stroke share one colour, and the fill's alpha
            // of 0x55 keeps the map visible underneath.
            mAMap.addCircle(new CircleOptions().center(latLng).radius(150).fillColor(0x55E0473C).strokeColor(0xFFE0473C).strokeWidth(2));
            // Zoom level 14 frames the 150 m circle around its centre.
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
        }
    }

    /**
     * Defaults to OrderdetailActivity as the host. Subclasses change only the source of the
     * position.
     */
    protected com.amap.api.maps2d.model.LatLng getPosition() {
        return ((OrderdetailActivity) getActivity()).getLatLng();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView is not lifecycle-aware, so resume, pause and destroy must each be forwarded
        // by hand.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onDestroy is called before the fields are nulled. After this, updateUI finds mAMap null
        // and does nothing until a new view is created.
        mMapView.onDestroy();
        mMapView = null;
        mAMap = null;
    }
}
