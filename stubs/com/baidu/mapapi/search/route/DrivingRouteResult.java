// Stand-in for the Baidu search SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** Driving routes (this app asks for none). */
public class DrivingRouteResult extends SearchResult {

    private List<DrivingRouteLine> lines;
    private SuggestAddrInfo suggest;

    public List<DrivingRouteLine> getRouteLines() {
        return lines;
    }

    public SuggestAddrInfo getSuggestAddrInfo() {
        return suggest;
    }
}
