// Stand-in for the Baidu search SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.search.route;

/** One driving route (this app asks for none). */
public class DrivingRouteLine {

    private String title;

    public String getTitle() {
        return title;
    }
}
