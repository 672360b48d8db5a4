/*
 * Stand-in for com.baidu.mapapi.map.OverlayOptions (a map SDK's overlay description), which the
 * registry doesn't serve. Written from the app's calls (common/MapSelectActivity passes a
 * MarkerOptions to BaiduMap.addOverlay).
 */
package com.baidu.mapapi.map;

/**
 * 地图上一个覆盖物的描述。
 */
public abstract class OverlayOptions {
}
