// Stand-in for the Baidu map SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.map;

/**
 * What addOverlay put on a map; remove() takes it off again.
 */
public class Overlay {

    private final BaiduMap map;
    private final MarkerOptions marker;

    Overlay(BaiduMap map, MarkerOptions marker) {
        this.map = map;
        this.marker = marker;
    }

    public void remove() {
        map.remove(marker);
    }
}
