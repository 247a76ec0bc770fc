// Stand-in for the Baidu search SDK's GeoCodeResult: only used as a parameter type; the stand-in
// never produces one.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

	GeoCodeResult() {
	}
}
