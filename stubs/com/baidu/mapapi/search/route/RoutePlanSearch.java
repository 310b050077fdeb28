// Stand-in for the Baidu search SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchServer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Route planning. Its answers: the file &lt;transit|walking&gt;/&lt;from&gt;/&lt;to&gt;.json of the
 * search data folder (see SearchServer), each end being its place name or "lat,lng":
 * {"routes":[{"steps":[...]}, ...]}, or for ends with several candidates
 * {"suggestStart":[names],"suggestEnd":[names]}. A transit step is its instruction text; a
 * walking step is {"instructions","lat","lng"}.
 */
public class RoutePlanSearch {

    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = new TransitRouteResult(read("transit", option.from, option.to));
        SearchServer.answer(listener, l -> l.onGetTransitRouteResult(result));
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult(read("walking", option.from, option.to));
        SearchServer.answer(listener, l -> l.onGetWalkingRouteResult(result));
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static JSONObject read(String kind, PlanNode from, PlanNode to) {
        String text = SearchServer.read(kind, from.key(), to.key() + ".json");
        try {
            return text == null ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
