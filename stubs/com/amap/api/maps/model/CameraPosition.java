// Stand-in for the AMap map SDK's camera (com.amap.api.maps.model.CameraPosition): the point at
// the centre of the map view and the zoom level (tilt and bearing stay 0 on the flat stand-in).
package com.amap.api.maps.model;

public final class CameraPosition {
	public final LatLng target;
	public final float zoom;
	public final float tilt;
	public final float bearing;

	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}

	@Override
	public String toString() {
		return "target=" + target + ",zoom=" + zoom;
	}
}
