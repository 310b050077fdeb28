// Stand-in for the Baidu map overlays (sample code that came with the map SDK), which are not served:
// only the members this app calls.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.List;

/** A walking route on the map: a marker where each step starts, the first "起点", the last "终点". */
public class WalkingRouteOverlay extends RouteOverlay implements BaiduMap.OnMarkerClickListener {

    public WalkingRouteOverlay(BaiduMap map) {
        super(map);
    }

    public void setData(WalkingRouteLine route) {
        clearPoints();
        List<WalkingRouteLine.WalkingStep> steps = route.getAllStep();
        for (int i = 0; i < steps.size(); i++) {
            addPoint(steps.get(i).getEntrance().getLocation(), i == 0 ? "起点" : i == steps.size() - 1 ? "终点" : null);
        }
    }
}
