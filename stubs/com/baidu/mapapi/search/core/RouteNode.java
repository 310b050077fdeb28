// Stand-in for the Baidu search SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * A named point of a line or route.
 */
public class RouteNode {

    private final String title;
    private final LatLng location;

    public RouteNode(String title, LatLng location) {
        this.title = title;
        this.location = location;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getLocation() {
        return location;
    }
}
