// Stand-in for the Baidu map SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapView: its status (centre and zoom) and the markers added to it.
 */
public class BaiduMap {

    final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private final MapView view;
    private MapStatus status = new MapStatus(new com.baidu.mapapi.model.LatLng(0, 0), 12);

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void addOverlay(OverlayOptions options) {
        markers.add((MarkerOptions) options);
        view.invalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.status;
        view.invalidate();
    }

    public MapStatus getMapStatus() {
        return status;
    }
}
