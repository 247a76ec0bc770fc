// Stand-in for the Baidu search SDK's DrivingRouteResult: only used as a parameter type; the
// stand-in never produces one.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {

	DrivingRouteResult() {
	}
}
