// Stand-in for the Baidu search SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** The suggested keys; none: RESULT_NOT_FOUND and no list. */
public class SuggestionResult extends SearchResult {

    private List<SuggestionInfo> suggestions;

    SuggestionResult(String json) {
        try {
            JSONArray keys = json == null ? new JSONArray() : new JSONArray(json);
            for (int i = 0; i < keys.length(); i++) {
                if (suggestions == null) {
                    suggestions = new ArrayList<SuggestionInfo>();
                }
                SuggestionInfo info = new SuggestionInfo();
                info.key = keys.getString(i);
                suggestions.add(info);
            }
        } catch (JSONException e) {
            suggestions = null;
        }
        error = suggestions == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }

    /** One suggestion. */
    public static class SuggestionInfo {

        public String key;
    }
}
