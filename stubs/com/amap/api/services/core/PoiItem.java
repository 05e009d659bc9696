// Stand-in for the AMap search SDK's place (com.amap.api.services.core.PoiItem): one place of a
// search result, built from an entry of the stand-in's place list (PlaceList).
package com.amap.api.services.core;

public class PoiItem {
	private String mTitle;
	private LatLonPoint mLatLonPoint;
	private String mProvinceName;
	private String mAdName;

	public PoiItem(PlaceList.Place place) {
		mTitle = place.name;
		mLatLonPoint = new LatLonPoint(place.latitude, place.longitude);
		mProvinceName = place.province;
		mAdName = place.district;
	}

	public String getTitle() {
		return mTitle;
	}

	public LatLonPoint getLatLonPoint() {
		return mLatLonPoint;
	}

	public String getProvinceName() {
		return mProvinceName;
	}

	/** The district the place lies in. */
	public String getAdName() {
		return mAdName;
	}
}
