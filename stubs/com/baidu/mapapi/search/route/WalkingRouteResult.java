// Stand-in for the Baidu search SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The walking routes found. */
public class WalkingRouteResult extends SearchResult {

    private final List<WalkingRouteLine> lines = new ArrayList<WalkingRouteLine>();

    WalkingRouteResult(JSONObject answer) {
        JSONArray routes = answer.optJSONArray("routes");
        for (int i = 0; routes != null && i < routes.length(); i++) {
            lines.add(new WalkingRouteLine(routes.optJSONObject(i).optJSONArray("steps")));
        }
        error = lines.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    public List<WalkingRouteLine> getRouteLines() {
        return lines.isEmpty() ? null : lines;
    }
}
