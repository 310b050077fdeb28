// Stand-in for the Baidu search SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.search.core.SearchServer;

/**
 * Bus line search by the line's uid. Its answer: the file busline/&lt;uid&gt;.json of the search
 * data folder (see SearchServer): {"startTime":"HH:mm","endTime":"HH:mm",
 * "stations":[{"title","lat","lng"}, ...]} in the order the bus stops.
 */
public class BusLineSearch {

    private OnGetBusLineSearchResultListener listener;

    public static BusLineSearch newInstance() {
        return new BusLineSearch();
    }

    public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchBusLine(BusLineSearchOption option) {
        final BusLineResult result = new BusLineResult(SearchServer.read("busline", option.uid + ".json"));
        SearchServer.answer(listener, l -> l.onGetBusLineResult(result));
        return true;
    }

    /** Later answers reach no listener. */
    public void destroy() {
        listener = null;
    }
}
