// Stand-in for the AMap map SDK's circle (com.amap.api.maps.model.Circle): a circle on the map,
// redrawn by its map view when it changes.
package com.amap.api.maps.model;

import android.view.View;

public final class Circle {
	private final CircleOptions mOptions;
	private final View mMapView;

	public Circle(CircleOptions options, View mapView) {
		mOptions = options;
		mMapView = mapView;
	}

	public void setCenter(LatLng center) {
		mOptions.center(center);
		mMapView.postInvalidate();
	}

	/** What the map view draws, with the centre last set. */
	public CircleOptions getOptions() {
		return mOptions;
	}
}
