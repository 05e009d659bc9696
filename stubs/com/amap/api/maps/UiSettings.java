// Stand-in for the AMap map SDK's UI settings (com.amap.api.maps.UiSettings). The stand-in map
// draws no buttons, so there is nothing to show or hide.
package com.amap.api.maps;

public final class UiSettings {

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
