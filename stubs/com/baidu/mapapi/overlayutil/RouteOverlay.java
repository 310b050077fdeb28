// Stand-in for the Baidu map overlays (sample code that came with the map SDK), which are not served:
// only the members this app calls.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * The points of a line or route shown on a map as markers: added, removed, and shown whole.
 */
public abstract class RouteOverlay {

    private final BaiduMap map;
    private final List<LatLng> points = new ArrayList<LatLng>();
    private final List<String> titles = new ArrayList<String>();
    private final List<Overlay> shown = new ArrayList<Overlay>();

    RouteOverlay(BaiduMap map) {
        this.map = map;
    }

    /** Adds a point to show; one without a place is left out. */
    void addPoint(LatLng point, String title) {
        if (point != null) {
            points.add(point);
            titles.add(title);
        }
    }

    void clearPoints() {
        points.clear();
        titles.clear();
    }

    public void addToMap() {
        removeFromMap();
        for (int i = 0; i < points.size(); i++) {
            shown.add(map.addOverlay(new MarkerOptions().position(points.get(i)).title(titles.get(i))));
        }
    }

    public void removeFromMap() {
        for (Overlay overlay : shown) {
            overlay.remove();
        }
        shown.clear();
    }

    /** Moves and zooms the map so that all the points show. */
    public void zoomToSpan() {
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng point : points) {
            bounds.include(point);
        }
        map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));
    }
}
