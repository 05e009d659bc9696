// Stand-in for the AMap map SDK's circle (com.amap.api.maps.model.Circle): a circle on the map,
// redrawn by its map view when it changes.
package com.amap.api.maps.model;

import android.view.View;

public final class Circle {
	private final View mMapView;
	private LatLng mCenter;
	private final double mRadius;
	private final int mStrokeColor;
	private final int mFillColor;
	private final float mStrokeWidth;

	public Circle(CircleOptions options, View mapView) {
		mMapView = mapView;
		mCenter = options.getCenter();
		mRadius = options.getRadius();
		mStrokeColor = options.getStrokeColor();
		mFillColor = options.getFillColor();
		mStrokeWidth = options.getStrokeWidth();
	}

	public void setCenter(LatLng center) {
		mCenter = center;
		mMapView.postInvalidate();
	}

	public LatLng getCenter() {
		return mCenter;
	}

	public double getRadius() {
		return mRadius;
	}

	public int getStrokeColor() {
		return mStrokeColor;
	}

	public int getFillColor() {
		return mFillColor;
	}

	public float getStrokeWidth() {
		return mStrokeWidth;
	}
}
