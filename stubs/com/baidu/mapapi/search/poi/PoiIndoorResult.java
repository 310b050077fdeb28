// Stand-in for the Baidu search SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** The places inside a building (this app asks for none). */
public class PoiIndoorResult extends SearchResult {
}
