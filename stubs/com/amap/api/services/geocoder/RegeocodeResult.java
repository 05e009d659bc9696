// Stand-in for the AMap search SDK's reverse-geocode answer
// (com.amap.api.services.geocoder.RegeocodeResult): the address found for a query.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
	private RegeocodeAddress mAddress;

	public RegeocodeResult(RegeocodeAddress address) {
		mAddress = address;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return mAddress;
	}
}
