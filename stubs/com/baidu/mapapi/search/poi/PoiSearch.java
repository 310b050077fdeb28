// Stand-in for the Baidu search SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchServer;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Place search. Its answers: the file poi/&lt;keyword&gt;.json of the search data folder (see
 * SearchServer), a JSON array of places {"name","uid","address","city","type","lat","lng"}, as
 * the server would rank them.
 */
public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** The places of the keyword (the city is the caller's to check: each place names its own). */
    public boolean searchInCity(PoiCitySearchOption option) {
        deliver(new PoiResult(places(option.keyword)));
        return true;
    }

    /** The places of the keyword within the radius (metres) of the location. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> near = new ArrayList<PoiInfo>();
        for (PoiInfo poi : places(option.keyword)) {
            if (poi.location != null && metres(option.location, poi.location) <= option.radius) {
                near.add(poi);
            }
        }
        deliver(new PoiResult(near));
        return true;
    }

    private static List<PoiInfo> places(String keyword) {
        String text = SearchServer.read("poi", keyword + ".json");
        try {
            return SearchServer.places(text == null ? null : new JSONArray(text));
        } catch (JSONException e) {
            return new ArrayList<PoiInfo>();
        }
    }

    /** The great-circle distance between two points. */
    private static double metres(com.baidu.mapapi.model.LatLng a, com.baidu.mapapi.model.LatLng b) {
        double p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(b.latitude);
        double dp = p2 - p1, dl = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private void deliver(final PoiResult result) {
        SearchServer.answer(listener, l -> l.onGetPoiResult(result));
    }

    /** Later answers reach no listener. */
    public void destroy() {
        listener = null;
    }
}
