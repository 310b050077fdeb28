// Stand-in for the Baidu search SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.search.busline;

/** Told the answer of a BusLineSearch. */
public interface OnGetBusLineSearchResultListener {

    void onGetBusLineResult(BusLineResult result);
}
