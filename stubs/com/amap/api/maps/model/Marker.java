// Stand-in for the AMap map SDK's marker (com.amap.api.maps.model.Marker). The app places its
// marker by pixel (setPositionByPixels): it stays on that pixel of the map view while the map moves
// under it, so its position is the point under that pixel for the current camera.
package com.amap.api.maps.model;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.Projection;

public final class Marker {
	private final Projection mProjection;
	private final View mMapView;
	private Point mPixel;
	private BitmapDescriptor mIcon;

	public Marker(MarkerOptions options, Projection projection, View mapView) {
		mProjection = projection;
		mMapView = mapView;
	}

	public LatLng getPosition() {
		return mPixel == null ? null : mProjection.fromScreenLocation(mPixel);
	}

	public void setIcon(BitmapDescriptor icon) {
		mIcon = icon;
		mMapView.postInvalidate();
	}

	public BitmapDescriptor getIcon() {
		return mIcon;
	}

	public void setPositionByPixels(int x, int y) {
		mPixel = new Point(x, y);
		mMapView.postInvalidate();
	}

	/** The pixel of the map view the marker is drawn at, or null while it has no position. */
	public Point getScreenLocation() {
		return mPixel;
	}

	/** The marker has no title or snippet, so its info window has nothing to show. */
	public void showInfoWindow() {
	}
}
