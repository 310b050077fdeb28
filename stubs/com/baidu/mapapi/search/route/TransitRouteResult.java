// Stand-in for the Baidu search SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The transit routes found, or the suggested ends when an end has several candidates. */
public class TransitRouteResult extends SearchResult {

    private final List<TransitRouteLine> lines = new ArrayList<TransitRouteLine>();
    private final SuggestAddrInfo suggest;

    TransitRouteResult(JSONObject answer) {
        JSONArray routes = answer.optJSONArray("routes");
        for (int i = 0; routes != null && i < routes.length(); i++) {
            lines.add(new TransitRouteLine(routes.optJSONObject(i).optJSONArray("steps")));
        }
        suggest = SuggestAddrInfo.of(answer);
        error = !lines.isEmpty() ? ERRORNO.NO_ERROR : suggest != null ? ERRORNO.AMBIGUOUS_ROURE_ADDR : ERRORNO.RESULT_NOT_FOUND;
    }

    public List<TransitRouteLine> getRouteLines() {
        return lines.isEmpty() ? null : lines;
    }

    public SuggestAddrInfo getSuggestAddrInfo() {
        return suggest;
    }
}
