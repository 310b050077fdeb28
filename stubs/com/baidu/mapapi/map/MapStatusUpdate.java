// Stand-in for the Baidu map SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.map;

/**
 * A change of the map's status, made by MapStatusUpdateFactory.
 */
public class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
