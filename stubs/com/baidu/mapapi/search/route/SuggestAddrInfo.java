// Stand-in for the Baidu search SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchServer;

import org.json.JSONObject;

import java.util.List;

/** The candidates of a route's ends that were not clear (null for an end that was). */
public class SuggestAddrInfo {

    private final List<PoiInfo> start;
    private final List<PoiInfo> end;

    private SuggestAddrInfo(List<PoiInfo> start, List<PoiInfo> end) {
        this.start = start;
        this.end = end;
    }

    static SuggestAddrInfo of(JSONObject answer) {
        if (!answer.has("suggestStart") && !answer.has("suggestEnd")) {
            return null;
        }
        return new SuggestAddrInfo(answer.has("suggestStart") ? SearchServer.places(answer.optJSONArray("suggestStart")) : null,
                answer.has("suggestEnd") ? SearchServer.places(answer.optJSONArray("suggestEnd")) : null);
    }

    public List<PoiInfo> getSuggestStartNode() {
        return start;
    }

    public List<PoiInfo> getSuggestEndNode() {
        return end;
    }
}
