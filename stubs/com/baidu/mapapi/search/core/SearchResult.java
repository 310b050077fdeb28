// Stand-in for the Baidu search SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.search.core;

/**
 * What every search answer has: whether it found something.
 */
public class SearchResult {

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        /** The start or end of a route has several candidates (the answer suggests them). */
        AMBIGUOUS_ROURE_ADDR
    }
}
