// Stand-in for the Baidu search SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** The details of one place (this app asks for none). */
public class PoiDetailResult extends SearchResult {

    private String address;

    public String getAddress() {
        return address;
    }
}
