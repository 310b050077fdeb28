// Stand-in for the Baidu search SDK, which is not served: only the members this app calls.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchServer;

/**
 * Completes what the user typed. Its answer: the file suggestion/&lt;keyword&gt;.json of the search
 * data folder (see SearchServer), a JSON array of the suggested keys, best first.
 */
public class SuggestionSearch {

    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        final SuggestionResult result = new SuggestionResult(SearchServer.read("suggestion", option.keyword + ".json"));
        SearchServer.answer(listener, l -> l.onGetSuggestionResult(result));
        return true;
    }
}
