// Stand-in for the Baidu search SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.SearchServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** One bus line: its stations in order and its service hours (null when not known). */
public class BusLineResult extends SearchResult {

    /**
     * Holds a bus line's stations and service hours parsed from the JSON text of a local data
     * file, where the SDK fills its result from its search server; null or malformed text leaves
     * no stations and RESULT_NOT_FOUND.
     */
    private final List<BusStation> stations = new ArrayList<BusStation>();
    private Date startTime;
    private Date endTime;

    BusLineResult(String json) {
        if (json == null) {
            return;
        }
        try {
            JSONObject line = new JSONObject(json);
            JSONArray all = line.optJSONArray("stations");
            for (int i = 0; all != null && i < all.length(); i++) {
                JSONObject station = all.getJSONObject(i);
                stations.add(new BusStation(station.optString("title"), SearchServer.point(station)));
            }
            startTime = time(line.optString("startTime"));
            endTime = time(line.optString("endTime"));
            error = stations.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
        } catch (JSONException e) {
            stations.clear();
        }
    }

    private static Date time(String hhmm) {
        try {
            return hhmm.isEmpty() ? null : new SimpleDateFormat("HH:mm").parse(hhmm);
        } catch (ParseException e) {
            return null;
        }
    }

    public List<BusStation> getStations() {
        return stations;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    /** A stop of the line. */
    public static class BusStation extends RouteNode {

        BusStation(String title, LatLng location) {
            super(title, location);
        }
    }
}
