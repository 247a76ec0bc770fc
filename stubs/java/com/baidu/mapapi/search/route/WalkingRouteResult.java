// Stand-in for the Baidu search SDK's WalkingRouteResult: the answer to a walking route search,
// with its error code and route lines.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteResult extends SearchResult {

	private final List<WalkingRouteLine> routeLines = new ArrayList<WalkingRouteLine>();

	WalkingRouteResult(ERRORNO error, WalkingRouteLine line) {
		this.error = error;
		if (line != null) {
			routeLines.add(line);
		}
	}

	public List<WalkingRouteLine> getRouteLines() {
		return routeLines;
	}
}
