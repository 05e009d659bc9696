// Stand-in for the AMap map SDK's my-location style (com.amap.api.maps.model.MyLocationStyle):
// the icon drawn at the device's location and the colour of its accuracy ring.
package com.amap.api.maps.model;

public class MyLocationStyle {
	private BitmapDescriptor mMyLocationIcon;
	private int mStrokeColor;

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		mMyLocationIcon = icon;
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		mStrokeColor = color;
		return this;
	}

	public BitmapDescriptor getMyLocationIcon() {
		return mMyLocationIcon;
	}

	public int getStrokeColor() {
		return mStrokeColor;
	}
}
