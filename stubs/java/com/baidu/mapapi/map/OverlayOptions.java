// Stand-in for the Baidu map SDK's OverlayOptions: describes an Overlay that BaiduMap.addOverlay
// creates.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay createOverlay();
}
