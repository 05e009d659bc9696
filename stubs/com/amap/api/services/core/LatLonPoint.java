// Stand-in for the AMap search SDK's point (com.amap.api.services.core.LatLonPoint): a latitude and
// a longitude in degrees.
package com.amap.api.services.core;

public class LatLonPoint {
	private double mLatitude;
	private double mLongitude;

	public LatLonPoint(double latitude, double longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}
}
