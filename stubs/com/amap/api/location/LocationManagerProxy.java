// Stand-in for the AMap location SDK's LocationManagerProxy (com.amap.api.location). A request
// hands the listener, on the main thread, the device's last known fix from Android's
// LocationManager (the network provider, and GPS when enabled), or the default fix of the
// settings in res/values/location.xml when the device has none. City and address come from the
// nearest place of the search stand-in's place list; the default fix carries its own. A request
// with a positive interval repeats at that interval until removeUpdates or destroy.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
	/** Radius in metres within which a fix takes the nearest place's street into its address. */
	private static final float STREET_RADIUS = 200;

	private Context mContext;
	private boolean mGpsEnable;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Map<AMapLocationListener, Runnable> mRequests = new HashMap<AMapLocationListener, Runnable>();

	private LocationManagerProxy(Context context) {
		mContext = context.getApplicationContext();
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void setGpsEnable(boolean enable) {
		mGpsEnable = enable;
	}

	/**
	 * provider "lbs" is the network provider. minTime is the interval in ms (-1 for one fix);
	 * minDistance is not used, as each fix is read afresh.
	 */
	public void requestLocationData(String provider, final long minTime, float minDistance,
			final AMapLocationListener listener) {
		removeUpdates(listener);
		Runnable request = new Runnable() {
			@Override
			public void run() {
				if (minTime > 0) {
					mHandler.postDelayed(this, minTime);
				} else {
					mRequests.remove(listener);
				}
				listener.onLocationChanged(locate());
			}
		};
		mRequests.put(listener, request);
		mHandler.post(request);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Runnable request = mRequests.remove(listener);
		if (request != null) {
			mHandler.removeCallbacks(request);
		}
	}

	public void destroy() {
		for (Runnable request : mRequests.values()) {
			mHandler.removeCallbacks(request);
		}
		mRequests.clear();
	}

	private AMapLocation locate() {
		Location best = null;
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		String[] providers = mGpsEnable
				? new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}
				: new String[]{LocationManager.NETWORK_PROVIDER};
		for (String p : providers) {
			try {
				Location last = manager.getLastKnownLocation(p);
				if (last != null && (best == null || last.getTime() > best.getTime())) {
					best = last;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// no location permission, or no such provider on this device: no fix from it
			}
		}
		AMapLocation location;
		if (best != null) {
			location = new AMapLocation(best);
			PlaceList.Place place = PlaceList.nearest(best.getLatitude(), best.getLongitude());
			location.setCity(place.city);
			location.setAddress(place.address(PlaceList.distance(best.getLatitude(), best.getLongitude(),
					place.latitude, place.longitude) <= STREET_RADIUS));
		} else {
			location = new AMapLocation("lbs");
			location.setLatitude(Double.parseDouble(setting("amap_default_latitude")));
			location.setLongitude(Double.parseDouble(setting("amap_default_longitude")));
			location.setTime(System.currentTimeMillis());
			location.setCity(setting("amap_default_city"));
			location.setAddress(setting("amap_default_address"));
		}
		return location;
	}

	private String setting(String name) {
		return mContext.getString(mContext.getResources().getIdentifier(name, "string", mContext.getPackageName()));
	}
}
