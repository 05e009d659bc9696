// Stand-in for the AMap map SDK's location source (com.amap.api.maps.LocationSource): the map
// activates it while it shows the device's location and is handed its fixes through the listener.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}

	void activate(OnLocationChangedListener listener);

	void deactivate();
}
