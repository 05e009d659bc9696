// Stand-in for the AMap search SDK's place search (com.amap.api.services.poisearch.PoiSearch). It
// searches the stand-in's place list (PlaceList) for the keyword in the place names, districts and
// streets of the query's city, one page at a time, and gives the result to the listener on the
// main thread. With no match in that city it names the other cities that have one.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PoiSearch {
	/** Answer code of a query without a keyword. */
	public static final int CODE_INVALID_PARAMETER = 24;

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	/** A keyword, a category (not used by the stand-in's list) and a city; pages count from 0. */
	public static class Query {
		private String mKeyword;
		private String mCity;
		private int mPageSize = 20;
		private int mPageNum;

		public Query(String keyword, String ctgr, String city) {
			mKeyword = keyword;
			mCity = city;
		}

		public void setPageSize(int size) {
			mPageSize = size;
		}

		public void setPageNum(int num) {
			mPageNum = num;
		}
	}

	private Query mQuery;
	private OnPoiSearchListener mListener;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public PoiSearch(Context context, Query query) {
		mQuery = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		mListener = listener;
	}

	public void searchPOIAsyn() {
		final Query query = mQuery;
		final int rCode;
		final PoiResult result;
		String keyword = query.mKeyword == null ? "" : query.mKeyword.trim();
		if (keyword.length() == 0) {
			rCode = CODE_INVALID_PARAMETER;
			result = null;
		} else {
			ArrayList<PoiItem> found = new ArrayList<PoiItem>();
			LinkedHashMap<String, SuggestionCity> cities = new LinkedHashMap<String, SuggestionCity>();
			for (PlaceList.Place place : PlaceList.all()) {
				if (!matches(place, keyword)) {
					continue;
				}
				if (place.inCity(query.mCity)) {
					found.add(new PoiItem(place));
				} else if (!cities.containsKey(place.city)) {
					cities.put(place.city, new SuggestionCity(place.city, place.cityCode, place.cityAdCode()));
				}
			}
			int from = Math.min(found.size(), query.mPageNum * query.mPageSize);
			int to = Math.min(found.size(), from + query.mPageSize);
			ArrayList<PoiItem> page = new ArrayList<PoiItem>(found.subList(from, to));
			List<SuggestionCity> suggestions = found.isEmpty()
					? new ArrayList<SuggestionCity>(cities.values()) : new ArrayList<SuggestionCity>();
			rCode = 0;
			result = new PoiResult(query, page, suggestions);
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onPoiSearched(result, rCode);
				}
			}
		});
	}

	private static boolean matches(PlaceList.Place place, String keyword) {
		return place.name.contains(keyword) || place.district.contains(keyword)
				|| place.street.contains(keyword);
	}
}
