/*
 * Map screen for choosing a work location and returning the chosen address and coordinates to the
 * caller. onCreate builds the views and sets up the map with this activity as its location source;
 * after the first layout it pins a marker at the centre of the map view, and location fixes move
 * the camera there. Each camera move drags an optional 3000 m circle. When a move ends, the centre
 * is saved to fields and to SynezoApplication and reverse-geocoded into mAddress. Typing runs a
 * POI search in the current city whose results fill a list, and picking one moves the map;
 * clicking the marker or back sends address, longitude and latitude back with result code 200.
 */
package com.synezo.timecollection.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.utils.EditTextUtils;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.synezo.timecollection.utils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

/**
 * 工作地点选择
 */
public class WorkingLocationActivity extends Activity implements LocationSource, AMapLocationListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener, AMap.OnMarkerClickListener {

    /**
     * Read from the extra under key "1". When it is 1, no circle is drawn and a picked result is
     * zoomed to 14 instead of 18.
     */
    private int state;//为1时不显示范围圆圈
    private AMap mAMap;
    private RelativeLayout mBack;
    private TextView mTitle;
    /**
     * Map callback handed over in activate and cleared in deactivate; location fixes are forwarded
     * only while it is set.
     */
    private OnLocationChangedListener mListener;
    /**
     * Created with the activity on the main thread, so callback runs its work on that thread.
     */
    private Handler mHandler = new Handler();
    private MapView mMapView;
    /**
     * Created in activate, then destroyed and nulled in deactivate, so a later activate builds a
     * new one.
     */
    private LocationManagerProxy mAMapLocationManager;
    private Context mContext;
    /**
     * Created on the first camera change and only moved afterwards, so at most one circle is
     * added.
     */
    private Circle circle;//圆圈
    /**
     * Added after the first layout at a fixed screen position in the map's centre, so its position
     * gives the map point under the centre.
     */
    private Marker mMarker;//标记
    /**
     * Longitude as a float, narrowed from the double centre in onCameraChangeFinish; it stays 0
     * until the first move ends.
     */
    private float mLong;//经度
    private float mLat;//纬度
    private EditText etSearch;//查询词条
    // 当前页面，从0开始计数
    private int currentPage = 0;
    private PoiResult mPoiResult; // poi返回的结果
    private LinearLayout markerView;
    /**
     * City of the latest location fix, used to limit searches; it is null until a fix arrives.
     */
    private String mCurrentCity;
    private ImageView ivLocation;
    /**
     * Formatted address from the latest successful reverse geocode, passed back as "addr"; it is
     * null before one arrives.
     */
    private String mAddress;
    private ListView lvSearchItem;
    private SearchAdapter mSearchAdapter;
    private GeocodeSearch mGeocodeSearch;
    /**
     * Replaced only when a search returns items; the adapter and item clicks both index into it,
     * so their positions match.
     */
    private List<PoiItem> mPoiItems;// poi数据
    private String keyWord;// 输入词条
    private PoiSearch poiSearch;
    /**
     * Latest query; onPoiSearched compares each result against it to drop answers to older
     * queries.
     */
    private PoiSearch.Query query;// Poi查询条件类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so state is 1 only when the caller passed
            // 1.
            state = bundle.getInt("1");
        }
        setContentView(R.layout.activity_working_location);
        mTitle = (TextView) findViewById(R.id.tv_title_center);
        mBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        etSearch = (EditText) findViewById(R.id.map_working_location_search);
        mTitle.setText(getString(R.string.working_location));
        mMapView = (MapView) findViewById(R.id.map_working_location);
        ivLocation = (ImageView) findViewById(R.id.iv_map_working_location_location);
        lvSearchItem = (ListView) findViewById(R.id.lv_work_message_location);
        lvSearchItem.setDivider(new ColorDrawable(Color.GRAY));
        lvSearchItem.setDividerHeight(1);
        mSearchAdapter = new SearchAdapter();
        lvSearchItem.setAdapter(mSearchAdapter);
        mMapView.onCreate(savedInstanceState);// 此方法须覆写，虚拟机需要在很多情况下保存地图绘制的当前状态。
        initMap();//初始化地图
        addListener();
        // The marker needs the map view's size, which is 0 until layout, so adding it waits for
        // the first global layout; the listener removes itself so this runs once.
        ViewTreeObserver observer = mMapView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mMapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                addMarkers2Map();
            }
        });
    }

    private void addListener() {
        WorkingLocationOnClickListener clickListener = new WorkingLocationOnClickListener();
        WorkingLocationOnItemClickListener onItemClickListener = new WorkingLocationOnItemClickListener();
        WorkingLocationTextWatcher textWatcher = new WorkingLocationTextWatcher();
        mBack.setOnClickListener(clickListener);
        ivLocation.setOnClickListener(clickListener);
        etSearch.addTextChangedListener(textWatcher);
        lvSearchItem.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        boolean result = false;
        // Only the centre marker returns the pick; true tells the map the click is handled, and
        // false leaves other markers to default handling.
        if (marker.equals(mMarker)) {
            callback();
            result = true;
        }
        return result;
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Code 0 is success and 27 shows the network error message; any other code shows nothing.
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Each edit starts a new query, so results whose query differs from the latest are
                // ignored.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    mPoiResult = result;
                    List<PoiItem> poiItems = mPoiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = mPoiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                    if (poiItems != null && poiItems.size() > 0) {
                        lvSearchItem.setVisibility(View.VISIBLE);
                        mPoiItems = poiItems;
                        // A new adapter is bound so the list redraws from the replaced mPoiItems.
                        mSearchAdapter = new SearchAdapter();
                        lvSearchItem.setAdapter(mSearchAdapter);
                    } else if (suggestionCities == null || suggestionCities.size() <= 0) {
                        ToastUtils.show(getString(R.string.map_no_result));
                    }
                }
            } else {
                // Reached when the result or its query is null.
                ToastUtils.show(getString(R.string.map_no_result));
            }
        } else if (rCode == 27) {
            ToastUtils.show(getString(R.string.map_error_network));
        }
    }

    /**
     * 显示建议城市
     * @param cities
     */
    private void showSuggestCity(List<SuggestionCity> cities) {
        // Builds a heading line, then one line per city with its name, city code and area code,
        // and shows it all in a single toast.
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
        ToastUtils.show(infomation);

    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {
    }

    /**
     * 查询
     */
    private void doSearchQuery() {
        // Requests page 0 of up to 10 items for the keyword in mCurrentCity with no category
        // filter, and the answer comes asynchronously to onPoiSearched. Replacing query here makes
        // answers to earlier keystrokes fail the match there.
        currentPage = 0;
        query = new PoiSearch.Query(keyWord, "", mCurrentCity);
        query.setPageSize(10);
        query.setPageNum(currentPage);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * 拖动地图回调
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Runs repeatedly during a drag so the circle follows the centre marker; the radius of
        // 3000 is in metres.
        LatLng latLng = mMarker.getPosition();
        if (1 != state) {
            if (circle == null) {
                // Faint fill with alpha 20 of 255 and an invisible stroke.
                circle = mAMap.addCircle(new CircleOptions().center(latLng).radius(3000).strokeColor(Color.TRANSPARENT)
                        .fillColor(Color.argb(20, 0, 0, 100)).strokeWidth(1));
            }else {
                circle.setCenter(latLng);
            }
        }
    }

    /**
     * 移动地图结束回调
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The final centre is stored locally and published on SynezoApplication. It is then
        // reverse-geocoded, with the answer arriving in onRegeocodeSearched.
        LatLng latLng = mMarker.getPosition();
        double latitude = latLng.latitude;
        double longitude = latLng.longitude;
        // Narrowing to float keeps about 7 significant digits: near longitude 116 the float step
        // is 2^-17 degree, about 0.0000076 degree.
        mLat = (float) latitude;
        mLong = (float) longitude;
        SynezoApplication.tLon = mLong;
        SynezoApplication.tLat = mLat;
        // 位置转化成地址
        LatLonPoint point = new LatLonPoint(latitude, longitude);
        // Searches within 200 metres of the point, treating it as AMap coordinates.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
        mGeocodeSearch.getFromLocationAsyn(regeocodeQuery);
        LogUtils.d("lon:" + mLong+", lat:"+mLat);
    }

    /**
     * 地址转位置回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 位置转地址回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Failures and answers without a formatted address leave mAddress and tAddr unchanged.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                mAddress =  result.getRegeocodeAddress().getFormatAddress();
                final String township =  result.getRegeocodeAddress().getTownship();
                final StreetNumber streetNumber =  result.getRegeocodeAddress().getStreetNumber();
                // The marker icon change is posted to the application's main thread handler.
                SynezoApplication.getInstance().getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A new view is inflated, labelled and made the marker icon only when the
                        // marker view already exists; markerView then points to the new view.
                        if (markerView != null) {
                            markerView = (LinearLayout) UIUtils.inflate(R.layout.view_marker_bg);
                            TextView textView = (TextView) ViewUtils.findViewById(markerView, R.id.tv_view__marker_location);
                            // The label joins township, street and house number with no separator.
                            textView.setText(township+streetNumber.getStreet()+streetNumber.getNumber());
                            mMarker.setIcon(BitmapDescriptorFactory.fromView(markerView));
                        }
                    }
                });
                LogUtils.d("mAddress:"+mAddress);
                // Shared app-wide next to the tLon and tLat values set in onCameraChangeFinish.
                SynezoApplication.tAddr = mAddress;
            }
        }
    }

    /**
     * 传回地址到之前页面
     */
    public void callback() {
        // Posted to mHandler, so the result is set and the activity finished after the current
        // event returns.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("addr", mAddress);
                intent.putExtra("long", mLong);
                intent.putExtra("lat", mLat);
                // Result code 200 with the extras "addr", "long" and "lat"; before any geocode or
                // camera move these are null, 0 and 0.
                setResult(200, intent);
                finish();
            }
        });
    }

    /**
     * 初始化地图AMap对象
     * 初始化逆地理编码查询
     */
    private void initMap() {
        // The map object is fetched and configured only once.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            setUpMap();
        }
        // The reverse geocoder reports to onRegeocodeSearched on this activity.
        mGeocodeSearch = new GeocodeSearch(this);
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationRotateAngle(180);
        // The location source is set before my-location is enabled below, which starts it through
        // activate().
        mAMap.setLocationSource(this);// 设置定位监听
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        mAMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩放按钮
        mAMap.setMyLocationEnabled(true);
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        // Camera moves and marker clicks both come back to this activity.
        mAMap.setOnCameraChangeListener(this);
        mAMap.setOnMarkerClickListener(this);
    }

    /**
     * 在地图中心添加标记
     */
    private void addMarkers2Map() {
        int width = mMapView.getWidth();
        int height = mMapView.getHeight();
        mMarker = mAMap.addMarker(new MarkerOptions());
        markerView = (LinearLayout) UIUtils.inflate(R.layout.view_marker_bg);
        mMarker.setIcon(BitmapDescriptorFactory.fromView(markerView));
        // Centre in pixels: a 1080 by 1600 view puts the marker at (540, 800).
        mMarker.setPositionByPixels(width / 2 , height / 2);
        mMarker.showInfoWindow();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        LogUtils.d("onResume");
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Stops location updates while paused and releases the location proxy.
        deactivate();
        LogUtils.d("onPause");
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
        LogUtils.d("onSaveInstanceState");
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        LogUtils.d("onDestroy");
    }

    /**
     * The plain platform location callbacks must exist for the listener interface; fixes are
     * handled in the AMapLocation overload below.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * 定位成功回调
     */
    @Override
    public void onLocationChanged(AMapLocation mAMapLocation) {
        // Ignored after deactivate, when mListener is null.
        if (mListener != null && mAMapLocation != null) {
            mCurrentCity = mAMapLocation.getCity();
            // Passing the fix on lets the map draw its location icon there.
            mListener.onLocationChanged(mAMapLocation);
            double latitude = mAMapLocation.getLatitude();
            double longitude = mAMapLocation.getLongitude();
            LatLng latLng = new LatLng(latitude, longitude);
            // Moves the view to the fix at zoom 14 so the centre marker sits on the user's
            // position.
            mAMap.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(latLng, 14));
            Log.i("测试", "onLocationChangedzheng");
        } else {
            Log.i("测试", "执行到这里fan");
        }
    }

    /**
     * 定位激活回调函数
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // Only the first activate after creation or deactivate creates the proxy and starts
        // requests; repeated calls just swap the map listener.
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            mAMapLocationManager.setGpsEnable(true);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔，并且在合适时间调用removeUpdates()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用destroy()方法
            mAMapLocationManager.requestLocationData("lbs", 1000 * 60 * 30, 10, this);
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
        // Updates are removed and the proxy destroyed; the null assignment below lets the next
        // activate create a new one.
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }

    class WorkingLocationOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_map_working_location_location://定位
                    // Drops the current request on the existing proxy and registers the same one
                    // again to ask for location anew.
                    mAMapLocationManager.removeUpdates(WorkingLocationActivity.this);
                    mAMapLocationManager.requestLocationData("lbs", 1000 * 60 * 30, 10, WorkingLocationActivity.this);
                    break;
                case R.id.rl_title_back:
                    // Back returns the current pick through callback rather than just finishing.
                    callback();
                    break;
            }
        }
    }

    class WorkingLocationOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Hides the list, then reads the picked item from mPoiItems, the same list the adapter
            // shows.
            lvSearchItem.setVisibility(View.GONE);
            PoiItem item = mPoiItems.get(position);
            LatLonPoint latLonPoint = item.getLatLonPoint();
            double latitude = latLonPoint.getLatitude();
            double longitude = latLonPoint.getLongitude();
            LatLng latLng = new LatLng(latitude, longitude);
            // With the circle enabled the view zooms closer, to 18, and the circle moves at once;
            // with state 1 the zoom is 14.
            if (1 != state) {
                if (circle != null) {
                    circle.setCenter(latLng);
                }
                mAMap.moveCamera(CameraUpdateFactory
                        .newLatLngZoom(latLng, 18));
            } else {
                mAMap.moveCamera(CameraUpdateFactory
                        .newLatLngZoom(latLng, 14));
            }
        }
    }

    class WorkingLocationTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit, including clearing the field, starts a new search with the field's text.
            keyWord = EditTextUtils.getString(etSearch);
            doSearchQuery();
        }
    }

    /**
     * 搜索结果适配器
     */
    class SearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports 0 rows until the first search returns items.
            return mPoiItems == null ? 0 : mPoiItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null and id 0 for every row; item clicks read mPoiItems by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            PoiItem item = mPoiItems.get(position);
            // Recycled rows reuse the Holder stored as the view's tag, so the views are looked up
            // only when a row is first inflated.
            if (convertView == null) {
                holder = new Holder();
                convertView = UIUtils.inflate(R.layout.lv_item_search_location);
                holder.tvKeyName = (TextView) convertView.findViewById(R.id.tv_item_search_location_key_name);
                holder.tvNumName = (TextView) convertView.findViewById(R.id.tv_item_search_location_num_name);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            String adName = item.getAdName();
            String provinceName = item.getProvinceName();
            holder.tvKeyName.setText(item.getTitle());
            // The second line joins province and district names without a separator.
            holder.tvNumName.setText(provinceName + adName);
            return convertView;
        }
    }

    /**
     * 布局文件ViewHolder
     */
    class Holder {
        /**
         * Views of one search row, looked up once and stored as the row's tag.
         */
        public TextView tvKeyName;
        public TextView tvNumName;
    }
}
