// Stand-in for the Baidu search SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One walking route: its steps in order. */
public class WalkingRouteLine {

    private final List<WalkingStep> steps = new ArrayList<WalkingStep>();

    WalkingRouteLine(JSONArray steps) {
        for (int i = 0; steps != null && i < steps.length(); i++) {
            JSONObject step = steps.optJSONObject(i);
            String text = step.optString("instructions");
            this.steps.add(new WalkingStep(text, new RouteNode(text, SearchServer.point(step))));
        }
    }

    public List<WalkingStep> getAllStep() {
        return steps;
    }

    /** One step: where it starts and what to do there. */
    public static class WalkingStep {

        private final String instructions;
        private final RouteNode entrance;

        WalkingStep(String instructions, RouteNode entrance) {
            this.instructions = instructions;
            this.entrance = entrance;
        }

        public String getInstructions() {
            return instructions;
        }

        public RouteNode getEntrance() {
            return entrance;
        }
    }
}
