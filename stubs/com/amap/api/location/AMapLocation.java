// Stand-in for the AMap location SDK's fix (com.amap.api.location.AMapLocation): an Android
// Location that also carries the city and the address it lies in.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private String mCity;
	private String mAddress;

	public AMapLocation(String provider) {
		super(provider);
	}

	public AMapLocation(Location location) {
		super(location);
	}

	public String getCity() {
		return mCity;
	}

	public void setCity(String city) {
		mCity = city;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		mAddress = address;
	}
}
