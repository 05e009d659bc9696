// Stand-in for the AMap search SDK's address (com.amap.api.services.geocoder.RegeocodeAddress),
// made from a place of the stand-in's place list.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PlaceList;

public class RegeocodeAddress {
	private String mFormatAddress;
	private String mTownship;
	private StreetNumber mStreetNumber;

	/** withStreet: the point lies near enough to the place for its street and number to apply. */
	public RegeocodeAddress(PlaceList.Place place, boolean withStreet) {
		mFormatAddress = place.address(withStreet);
		mTownship = place.township;
		mStreetNumber = withStreet ? new StreetNumber(place.street, place.number) : new StreetNumber("", "");
	}

	/** The whole address, province first. */
	public String getFormatAddress() {
		return mFormatAddress;
	}

	public String getTownship() {
		return mTownship;
	}

	public StreetNumber getStreetNumber() {
		return mStreetNumber;
	}
}
