// Stand-in for the AMap search SDK's reverse-geocode query
// (com.amap.api.services.geocoder.RegeocodeQuery): a point and a radius in metres. The stand-in
// has one coordinate system, so the point's system (GeocodeSearch.AMAP) is taken as given.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
	private LatLonPoint mPoint;
	private float mRadius;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		mPoint = point;
		mRadius = radius;
	}

	public LatLonPoint getPoint() {
		return mPoint;
	}

	public float getRadius() {
		return mRadius;
	}
}
