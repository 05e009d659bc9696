// Stand-in for the AMap search SDK's address-to-point answer
// (com.amap.api.services.geocoder.GeocodeResult). The app never asks for one; it only appears as
// a listener parameter.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
