// Stand-in for the Baidu search SDK's SearchResult: the base of every search answer, with its
// public error code.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, AMBIGUOUS_ROURE_ADDR, RESULT_NOT_FOUND
	}

	public ERRORNO error;
}
