// Stand-in for the AMap map SDK's circle options (com.amap.api.maps.model.CircleOptions): centre,
// radius in metres, and the colours and width it is drawn with.
package com.amap.api.maps.model;

import android.graphics.Color;

public class CircleOptions {
	private LatLng mCenter;
	private double mRadius;
	private int mStrokeColor = Color.BLACK;
	private int mFillColor;
	private float mStrokeWidth = 10;

	public CircleOptions center(LatLng center) {
		mCenter = center;
		return this;
	}

	public CircleOptions radius(double radius) {
		mRadius = radius;
		return this;
	}

	public CircleOptions strokeColor(int color) {
		mStrokeColor = color;
		return this;
	}

	public CircleOptions fillColor(int color) {
		mFillColor = color;
		return this;
	}

	public CircleOptions strokeWidth(float width) {
		mStrokeWidth = width;
		return this;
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
