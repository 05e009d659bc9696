// Data of the AMap search stand-in (no class of the real SDK): the short list of places that the
// stand-in's geocoder (GeocodeSearch), place search (PoiSearch) and location proxy
// (com.amap.api.location.LocationManagerProxy) work over, with the distance they measure by.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceList {

	/** One place: its name, the areas it lies in, its street address and its coordinates. */
	public static final class Place {
		public final String name;
		public final String province;
		public final String city;
		public final String cityCode;
		public final String district;
		public final String adCode;
		public final String township;
		public final String street;
		public final String number;
		public final double latitude;
		public final double longitude;

		Place(String[] f) {
			name = f[0];
			province = f[1];
			city = f[2];
			cityCode = f[3];
			district = f[4];
			adCode = f[5];
			township = f[6];
			street = f[7];
			number = f[8];
			latitude = Double.parseDouble(f[9]);
			longitude = Double.parseDouble(f[10]);
		}

		/** The code of the city the place lies in (its district's code ending in 00). */
		public String cityAdCode() {
			return adCode.substring(0, 4) + "00";
		}

		/**
		 * The written address: province, city (left out where the city is the province, as for
		 * 上海市), district and township, then the street and number when withStreet is set.
		 */
		public String address(boolean withStreet) {
			StringBuilder sb = new StringBuilder(province);
			if (!city.equals(province)) {
				sb.append(city);
			}
			sb.append(district).append(township);
			if (withStreet) {
				sb.append(street).append(number);
			}
			return sb.toString();
		}

		/** True when city is empty or names this place's city, with or without the 市 ending. */
		public boolean inCity(String cityName) {
			if (cityName == null || cityName.trim().length() == 0) {
				return true;
			}
			return trimCity(city).equals(trimCity(cityName.trim()));
		}

		private static String trimCity(String name) {
			return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
		}
	}

	// name, province, city, city telephone code, district, district code, township, street, number,
	// latitude, longitude
	private static final String[][] PLACES = {
			{"武林广场", "浙江省", "杭州市", "0571", "拱墅区", "330105", "武林街道", "体育场路", "1号", "30.2741", "120.1631"},
			{"西湖文化广场", "浙江省", "杭州市", "0571", "拱墅区", "330105", "朝晖街道", "中山北路", "580号", "30.2780", "120.1660"},
			{"断桥残雪", "浙江省", "杭州市", "0571", "西湖区", "330106", "北山街道", "北山街", "1号", "30.2597", "120.1519"},
			{"雷峰塔", "浙江省", "杭州市", "0571", "西湖区", "330106", "西湖街道", "南山路", "15号", "30.2312", "120.1489"},
			{"灵隐寺", "浙江省", "杭州市", "0571", "西湖区", "330106", "西湖街道", "法云弄", "1号", "30.2410", "120.1013"},
			{"浙江大学玉泉校区", "浙江省", "杭州市", "0571", "西湖区", "330106", "灵隐街道", "浙大路", "38号", "30.2634", "120.1243"},
			{"黄龙体育中心", "浙江省", "杭州市", "0571", "西湖区", "330106", "西溪街道", "黄龙路", "1号", "30.2682", "120.1357"},
			{"西溪湿地", "浙江省", "杭州市", "0571", "西湖区", "330106", "蒋村街道", "天目山路", "518号", "30.2700", "120.0630"},
			{"湖滨银泰", "浙江省", "杭州市", "0571", "上城区", "330102", "湖滨街道", "延安路", "258号", "30.2563", "120.1641"},
			{"河坊街", "浙江省", "杭州市", "0571", "上城区", "330102", "清波街道", "河坊街", "1号", "30.2430", "120.1680"},
			{"杭州站", "浙江省", "杭州市", "0571", "上城区", "330102", "小营街道", "环城东路", "1号", "30.2435", "120.1829"},
			{"杭州东站", "浙江省", "杭州市", "0571", "上城区", "330102", "彭埠街道", "天城路", "1号", "30.2908", "120.2126"},
			{"杭州市民中心", "浙江省", "杭州市", "0571", "上城区", "330102", "四季青街道", "解放东路", "18号", "30.2450", "120.2110"},
			{"杭州奥体中心", "浙江省", "杭州市", "0571", "滨江区", "330108", "西兴街道", "飞虹路", "1号", "30.2300", "120.2290"},
			{"星光大道", "浙江省", "杭州市", "0571", "滨江区", "330108", "长河街道", "江南大道", "228号", "30.2080", "120.2120"},
			{"杭州萧山国际机场", "浙江省", "杭州市", "0571", "萧山区", "330109", "空港街道", "机场路", "1号", "30.2340", "120.4340"},
			{"人民广场", "上海市", "上海市", "021", "黄浦区", "310101", "南京东路街道", "人民大道", "200号", "31.2304", "121.4737"},
			{"外滩", "上海市", "上海市", "021", "黄浦区", "310101", "外滩街道", "中山东一路", "1号", "31.2400", "121.4900"},
			{"上海虹桥站", "上海市", "上海市", "021", "闵行区", "310112", "新虹街道", "申贵路", "1500号", "31.1945", "121.3200"},
			{"天安门", "北京市", "北京市", "010", "东城区", "110101", "东华门街道", "长安街", "1号", "39.9087", "116.3975"},
			{"北京南站", "北京市", "北京市", "010", "丰台区", "110106", "右安门街道", "永外大街", "12号", "39.8650", "116.3790"},
			{"中关村", "北京市", "北京市", "010", "海淀区", "110108", "中关村街道", "中关村大街", "27号", "39.9840", "116.3070"},
	};

	private static List<Place> sPlaces;

	private PlaceList() {
	}

	public static synchronized List<Place> all() {
		if (sPlaces == null) {
			List<Place> places = new ArrayList<Place>();
			for (String[] f : PLACES) {
				places.add(new Place(f));
			}
			sPlaces = Collections.unmodifiableList(places);
		}
		return sPlaces;
	}

	/** The place closest to the point. */
	public static Place nearest(double latitude, double longitude) {
		Place best = null;
		float bestDistance = Float.MAX_VALUE;
		for (Place place : all()) {
			float d = distance(latitude, longitude, place.latitude, place.longitude);
			if (d < bestDistance) {
				bestDistance = d;
				best = place;
			}
		}
		return best;
	}

	/** Great-circle distance in metres between two points given in degrees. */
	public static float distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return (float) (6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}
}
