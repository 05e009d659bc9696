// Stand-in for the AMap search SDK's place search answer
// (com.amap.api.services.poisearch.PoiResult): the query, one page of places and, when no place
// was found in the query's city, the cities that have some.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {
	private PoiSearch.Query mQuery;
	private ArrayList<PoiItem> mPois;
	private List<SuggestionCity> mSuggestionCities;

	public PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois, List<SuggestionCity> suggestionCities) {
		mQuery = query;
		mPois = pois;
		mSuggestionCities = suggestionCities;
	}

	public PoiSearch.Query getQuery() {
		return mQuery;
	}

	public ArrayList<PoiItem> getPois() {
		return mPois;
	}

	public List<SuggestionCity> getSearchSuggestionCitys() {
		return mSuggestionCities;
	}
}
