// Stand-in for the Baidu map SDK's Overlay: something added to a BaiduMap (see addOverlay).
package com.baidu.mapapi.map;

public class Overlay {

	Overlay() {
	}
}
