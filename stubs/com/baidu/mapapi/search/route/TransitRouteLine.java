// Stand-in for the Baidu search SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.search.route;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** One transit route: its steps in order. */
public class TransitRouteLine {

    private final List<TransitStep> steps = new ArrayList<TransitStep>();

    TransitRouteLine(JSONArray steps) {
        for (int i = 0; steps != null && i < steps.length(); i++) {
            this.steps.add(new TransitStep(steps.optString(i)));
        }
    }

    public List<TransitStep> getAllStep() {
        return steps;
    }

    /** One step: a walk or a ride, told in words. */
    public static class TransitStep {

        private final String instructions;

        TransitStep(String instructions) {
            this.instructions = instructions;
        }

        public String getInstructions() {
            return instructions;
        }
    }
}
