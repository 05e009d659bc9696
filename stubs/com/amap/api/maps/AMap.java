// Stand-in for the AMap map SDK's map controller (com.amap.api.maps.AMap). It keeps the camera,
// the markers, the circles and the device's location for its MapView, and calls the camera and
// marker listeners: after moveCamera (once the view has a size, as a map only reports its camera
// when it is on screen), while the user drags the map, and when the user taps a marker.
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
	/** My-location mode in which the map shows the device's location. */
	public static final int LOCATION_TYPE_LOCATE = 1;

	private static final float MIN_ZOOM = 3;
	private static final float MAX_ZOOM = 20;

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mView;
	private final Projection mProjection;
	private final UiSettings mUiSettings = new UiSettings();
	private CameraPosition mCamera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private final List<Circle> mCircles = new ArrayList<Circle>();
	private OnCameraChangeListener mOnCameraChangeListener;
	private OnMarkerClickListener mOnMarkerClickListener;
	private boolean mCameraChangePending;
	private boolean mCameraChangePosted;

	private LocationSource mLocationSource;
	private boolean mMyLocationEnabled;
	private boolean mLocationActive;
	private boolean mResumed = true;
	private Location mMyLocation;
	private MyLocationStyle mMyLocationStyle = new MyLocationStyle();
	private float mMyLocationRotateAngle;

	private final LocationSource.OnLocationChangedListener mMyLocationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			mMyLocation = location;
			mView.postInvalidate();
		}
	};

	private final Runnable mCameraChangeNotifier = new Runnable() {
		@Override
		public void run() {
			mCameraChangePosted = false;
			if (mOnCameraChangeListener != null) {
				mOnCameraChangeListener.onCameraChange(mCamera);
				mOnCameraChangeListener.onCameraChangeFinish(mCamera);
			}
		}
	};

	AMap(MapView view) {
		mView = view;
		mProjection = new Projection(this, view);
	}

	public CameraPosition getCameraPosition() {
		return mCamera;
	}

	public Projection getProjection() {
		return mProjection;
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public void moveCamera(CameraUpdate update) {
		setCamera(update.applyTo(mCamera));
		mCameraChangePending = true;
		notifyCameraChangeIfShown();
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		mOnCameraChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mOnMarkerClickListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, mProjection, mView);
		mMarkers.add(marker);
		mView.postInvalidate();
		return marker;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(options, mView);
		mCircles.add(circle);
		mView.postInvalidate();
		return circle;
	}

	public void setLocationSource(LocationSource source) {
		if (mLocationActive) {
			deactivateLocation();
		}
		mLocationSource = source;
		activateLocation();
	}

	/** While enabled (and the view resumed) the location source is active and its fixes shown. */
	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
		if (enabled) {
			activateLocation();
		} else {
			deactivateLocation();
			mMyLocation = null;
			mView.postInvalidate();
		}
	}

	/** The stand-in shows the device's location the one way, as a still icon, in every mode. */
	public void setMyLocationType(int type) {
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		mMyLocationStyle = style;
		mView.postInvalidate();
	}

	/** The angle in degrees the my-location icon is turned by. */
	public void setMyLocationRotateAngle(float angle) {
		mMyLocationRotateAngle = angle;
		mView.postInvalidate();
	}

	// ---- used by MapView ----

	List<Marker> getMarkers() {
		return mMarkers;
	}

	List<Circle> getCircles() {
		return mCircles;
	}

	Location getMyLocation() {
		return mMyLocation;
	}

	MyLocationStyle getMyLocationStyle() {
		return mMyLocationStyle;
	}

	float getMyLocationRotateAngle() {
		return mMyLocationRotateAngle;
	}

	void setCamera(CameraPosition camera) {
		float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, camera.zoom));
		mCamera = new CameraPosition(camera.target, zoom);
		mView.postInvalidate();
	}

	/** Reports a camera move made before the view had a size, now that it has one. */
	void notifyCameraChangeIfShown() {
		if (mCameraChangePending && !mCameraChangePosted && mView.getWidth() > 0 && mView.getHeight() > 0) {
			mCameraChangePending = false;
			mCameraChangePosted = true;
			mView.post(mCameraChangeNotifier);
		}
	}

	/** The user dragged the map by dx, dy pixels: the centre moves the other way. */
	void dragBy(float dx, float dy) {
		LatLng target = mProjection.fromScreenLocation(new Point(
				Math.round(mView.getWidth() / 2f - dx), Math.round(mView.getHeight() / 2f - dy)));
		setCamera(new CameraPosition(target, mCamera.zoom));
		if (mOnCameraChangeListener != null) {
			mOnCameraChangeListener.onCameraChange(mCamera);
		}
	}

	void dragFinished() {
		if (mOnCameraChangeListener != null) {
			mOnCameraChangeListener.onCameraChangeFinish(mCamera);
		}
	}

	/** The user tapped the map at x, y: the top-most marker whose icon covers the spot is clicked. */
	boolean tap(float x, float y, float fallbackSize) {
		for (int i = mMarkers.size() - 1; i >= 0; i--) {
			Marker marker = mMarkers.get(i);
			if (mView.markerBounds(marker, fallbackSize).contains(x, y)) {
				return mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker);
			}
		}
		return false;
	}

	void resume() {
		mResumed = true;
		activateLocation();
	}

	void pause() {
		mResumed = false;
		deactivateLocation();
	}

	void destroy() {
		pause();
		mView.removeCallbacks(mCameraChangeNotifier);
		mCameraChangePosted = false;
	}

	void saveState(Bundle outState) {
		outState.putDouble("amap_camera_latitude", mCamera.target.latitude);
		outState.putDouble("amap_camera_longitude", mCamera.target.longitude);
		outState.putFloat("amap_camera_zoom", mCamera.zoom);
	}

	void restoreState(Bundle savedState) {
		if (savedState != null && savedState.containsKey("amap_camera_zoom")) {
			setCamera(new CameraPosition(new LatLng(savedState.getDouble("amap_camera_latitude"),
					savedState.getDouble("amap_camera_longitude")), savedState.getFloat("amap_camera_zoom")));
		}
	}

	private void activateLocation() {
		if (mMyLocationEnabled && mResumed && mLocationSource != null && !mLocationActive) {
			mLocationActive = true;
			mLocationSource.activate(mMyLocationListener);
		}
	}

	private void deactivateLocation() {
		if (mLocationActive) {
			mLocationActive = false;
			mLocationSource.deactivate();
		}
	}
}
