// Stand-in for the Baidu search SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

/** An end of a route: a place name in a city, or a point. */
public class PlanNode {

    private final String name;
    private final LatLng location;

    private PlanNode(String name, LatLng location) {
        this.name = name;
        this.location = location;
    }

    public static PlanNode withCityNameAndPlaceName(String city, String place) {
        return new PlanNode(place, null);
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(null, location);
    }

    /** How the search data names this end: the place name, or "lat,lng". */
    String key() {
        return name != null ? name : location.latitude + "," + location.longitude;
    }
}
