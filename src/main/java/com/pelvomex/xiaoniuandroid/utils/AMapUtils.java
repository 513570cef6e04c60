/*
 * Copies a map LatLng's latitude and longitude unchanged into a search-service LatLonPoint.
 */
package com.pelvomex.xiaoniuandroid.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德坐标转换
 */
public class AMapUtils {

	public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
		return new LatLonPoint(latLng.latitude, latLng.longitude);
	}
}
