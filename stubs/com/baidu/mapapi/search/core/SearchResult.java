/*
 * Stand-in for com.baidu.mapapi.search.core.SearchResult (result base of a map SDK's search),
 * which the registry doesn't serve. Written from the app's calls (common/MapSelectActivity reads
 * result.error and compares it with ERRORNO.NO_ERROR).
 */
package com.baidu.mapapi.search.core;

/**
 * 检索结果。error 为 NO_ERROR 时结果可用。
 */
public class SearchResult {

	public static enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
