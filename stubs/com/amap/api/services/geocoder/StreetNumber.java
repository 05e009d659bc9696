// Stand-in for the AMap search SDK's street and house number
// (com.amap.api.services.geocoder.StreetNumber); both are empty when the point is not near a known
// street.
package com.amap.api.services.geocoder;

public class StreetNumber {
	private String mStreet;
	private String mNumber;

	public StreetNumber(String street, String number) {
		mStreet = street;
		mNumber = number;
	}

	public String getStreet() {
		return mStreet;
	}

	public String getNumber() {
		return mNumber;
	}
}
