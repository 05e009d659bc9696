// Stand-in for the AMap search SDK's geocoder (com.amap.api.services.geocoder.GeocodeSearch). A
// reverse geocode answers with the address of the nearest place of the stand-in's place list
// (PlaceList), given to the listener on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;

public class GeocodeSearch {
	/** Coordinates in AMap's own system. */
	public static final String AMAP = "autonavi";

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener mListener;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		mListener = listener;
	}

	/**
	 * Finds the place nearest to the query's point. The address names its province, city,
	 * district and township, and its street and number only when the place lies within the
	 * query's radius. The answer (code 0) reaches the listener on the main thread.
	 */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		LatLonPoint point = query.getPoint();
		PlaceList.Place place = PlaceList.nearest(point.getLatitude(), point.getLongitude());
		boolean near = PlaceList.distance(point.getLatitude(), point.getLongitude(),
				place.latitude, place.longitude) <= query.getRadius();
		final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(place, near));
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onRegeocodeSearched(result, 0);
				}
			}
		});
	}
}
