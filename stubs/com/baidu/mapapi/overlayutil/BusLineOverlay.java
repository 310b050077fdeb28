// Stand-in for the Baidu map overlays (sample code that came with the map SDK), which are not served:
// only the members this app calls.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.busline.BusLineResult;

/** A bus line on the map: a marker at each station, with its name. */
public class BusLineOverlay extends RouteOverlay {

    public BusLineOverlay(BaiduMap map) {
        super(map);
    }

    public void setData(BusLineResult line) {
        clearPoints();
        for (BusLineResult.BusStation station : line.getStations()) {
            addPoint(station.getLocation(), station.getTitle());
        }
    }
}
