// Stand-in for the AMap map SDK's marker options (com.amap.api.maps.model.MarkerOptions). The app
// adds markers with the defaults only (no position, no icon) and sets them on the marker after.
package com.amap.api.maps.model;

public final class MarkerOptions {
}
