// Stand-in for the AMap map SDK's projection (com.amap.api.maps.Projection): turns points into
// pixels of the map view and back, in the Web Mercator projection, with the camera's target at
// the centre of the view and tiles of 256 dp at zoom 0.
package com.amap.api.maps;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
	private static final double EARTH_CIRCUMFERENCE = 2 * Math.PI * 6378137.0;

	private final AMap mMap;
	private final View mView;

	Projection(AMap map, View view) {
		mMap = map;
		mView = view;
	}

	public Point toScreenLocation(LatLng point) {
		CameraPosition camera = mMap.getCameraPosition();
		double size = worldSize(camera.zoom);
		double x = worldX(point.longitude, size) - worldX(camera.target.longitude, size) + mView.getWidth() / 2.0;
		double y = worldY(point.latitude, size) - worldY(camera.target.latitude, size) + mView.getHeight() / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	public LatLng fromScreenLocation(Point pixel) {
		CameraPosition camera = mMap.getCameraPosition();
		double size = worldSize(camera.zoom);
		double x = worldX(camera.target.longitude, size) + pixel.x - mView.getWidth() / 2.0;
		double y = worldY(camera.target.latitude, size) + pixel.y - mView.getHeight() / 2.0;
		double longitude = x / size * 360.0 - 180.0;
		double n = Math.PI - 2.0 * Math.PI * y / size;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
		return new LatLng(latitude, longitude);
	}

	/** Metres on the ground per pixel at the camera's target. */
	double metersPerPixel() {
		CameraPosition camera = mMap.getCameraPosition();
		return EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(camera.target.latitude)) / worldSize(camera.zoom);
	}

	private double worldSize(float zoom) {
		return 256.0 * mView.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
	}

	private static double worldX(double longitude, double size) {
		return (longitude + 180.0) / 360.0 * size;
	}

	private static double worldY(double latitude, double size) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
	}
}
