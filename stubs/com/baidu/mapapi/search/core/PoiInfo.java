// Stand-in for the Baidu search SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * One place found. For a bus station the address lists the lines stopping there ("1路;12路"); a
 * line's name holds its ends ("1路(火车站-舞水桥)").
 */
public class PoiInfo {

    public String name;
    public String uid;
    public String address;
    public String city;
    public POITYPE type;
    public LatLng location;

    public enum POITYPE {
        BUS_STATION,
        BUS_LINE,
        SUBWAY_LINE
    }
}
