// Stand-in for the Baidu search SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** Mass transit routes (this app asks for none). */
public class MassTransitRouteResult extends SearchResult {
}
