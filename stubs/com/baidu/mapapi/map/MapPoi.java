/*
 * Stand-in for com.baidu.mapapi.map.MapPoi (a point of interest on a map SDK's base map), which the
 * registry doesn't serve. Written from the app's calls (common/MapSelectActivity's
 * OnMapClickListener.onMapPoiClick takes one). This stand-in's map shows no points of interest, so
 * none is ever made.
 */
package com.baidu.mapapi.map;

/**
 * 底图上的兴趣点。本替身的地图没有兴趣点。
 */
public final class MapPoi {

	private MapPoi() {
	}
}
