// Stand-in for the AMap search SDK's place detail (com.amap.api.services.poisearch.PoiItemDetail).
// The app never asks for one; it only appears as a listener parameter.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
