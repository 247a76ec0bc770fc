// Stand-in for the Baidu map SDK's MapPoi: a point of interest tapped on the map. The app only
// uses it as a parameter type; the stand-in never produces one.
package com.baidu.mapapi.map;

public class MapPoi {

	MapPoi() {
	}
}
