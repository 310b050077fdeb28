// Stand-in for the Baidu map SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

/**
 * A change of the map's status, made by MapStatusUpdateFactory: a status, or bounds to show.
 */
public class MapStatusUpdate {

    final MapStatus status;
    final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
        this.bounds = null;
    }

    MapStatusUpdate(LatLngBounds bounds) {
        this.status = null;
        this.bounds = bounds;
    }
}
