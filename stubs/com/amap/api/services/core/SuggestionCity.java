// Stand-in for the AMap search SDK's suggested city (com.amap.api.services.core.SuggestionCity): a
// city where a place search that found nothing in the asked city would find places.
package com.amap.api.services.core;

public class SuggestionCity {
	private String mCityName;
	private String mCityCode;
	private String mAdCode;

	public SuggestionCity(String cityName, String cityCode, String adCode) {
		mCityName = cityName;
		mCityCode = cityCode;
		mAdCode = adCode;
	}

	public String getCityName() {
		return mCityName;
	}

	public String getCityCode() {
		return mCityCode;
	}

	public String getAdCode() {
		return mAdCode;
	}
}
