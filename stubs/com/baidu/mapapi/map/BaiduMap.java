// Stand-in for the Baidu map SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapView: its status (centre and zoom) and the markers added to it.
 */
public class BaiduMap {

    final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private final MapView view;
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12);
    /** Bounds to show, turned into a status once the view has its size. */
    private LatLngBounds bounds;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        markers.add((MarkerOptions) options);
        view.invalidate();
        return new Overlay(this, (MarkerOptions) options);
    }

    void remove(MarkerOptions marker) {
        markers.remove(marker);
        view.invalidate();
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.status == null ? status : update.status;
        bounds = update.bounds;
        view.invalidate();
    }

    public MapStatus getMapStatus() {
        if (bounds != null && view.getWidth() > 0 && view.getHeight() > 0) {
            // The zoom at which the bounds take up to 4/5 of the view (see MapView's scale).
            double lat = bounds.northeast.latitude - bounds.southwest.latitude;
            double lng = bounds.northeast.longitude - bounds.southwest.longitude;
            double pxPerDegree = Math.min(lng > 0 ? 0.8 * view.getWidth() / lng : Double.MAX_VALUE,
                    lat > 0 ? 0.8 * view.getHeight() / lat : Double.MAX_VALUE);
            float zoom = (float) Math.min(18, Math.log(pxPerDegree * 360 / 256) / Math.log(2));
            status = new MapStatus(new LatLng(bounds.southwest.latitude + lat / 2, bounds.southwest.longitude + lng / 2), zoom);
            bounds = null;
        }
        return status;
    }

    /** This map takes no taps, so no marker tap is ever reported. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    /** Told of taps on markers (which this map does not take). */
    public interface OnMarkerClickListener {
    }
}
