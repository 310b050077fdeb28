/*
 * A fragment that looks up a stop by its typed name in two stages. The search button resets
 * searchStep and requests Baidu suggestions. onGetSuggestionResult takes the first suggestion's
 * key as name and runs a POI search. onGetPoiResult collects qualifying addresses into sb, keeps
 * the uid of the last one added, and posts message 1 to the handler. The handler opens
 * ZhanDianDetailActivity with name, the collected text and uid, then resets sb. If the first POI
 * search collects nothing, one retry is made with the second suggestion, and searchStep records
 * that the retry was made.
 */
package com.evnedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.dtbus.R;

import java.util.List;

public class ZhanDianActivity extends BaseFragment implements View.OnClickListener,
        OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
    private View mMainView;
    private String name;
    private EditText et_search;
    private String city = API.city;
    /**
     * The uid of the last address appended to sb. It is not cleared between searches.
     */
    private String uid;
    private SuggestionSearch mSuggestionSearch;
    private PoiSearch mPoiSearch;
    /**
     * Matching addresses joined with no separator, passed on as "busnames". It is created in init
     * and reset after each launch.
     */
    private StringBuffer sb;
    /**
     * Holds the latest suggestion list. Index 0 drives the first POI search and index 1 drives the
     * retry.
     */
    private List<SuggestionResult.SuggestionInfo> suggestions;
    private boolean isNodata = false;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent(getActivity(), ZhanDianDetailActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("busnames", sb.toString());
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                    // Reset so the next search starts with no collected addresses; the duplicate
                    // check below also reads sb.
                    sb = new StringBuffer();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_zhandian, container, false);
        init();
        return mMainView;
    }

    private void init() {
        sb = new StringBuffer();
        et_search = (EditText) mMainView.findViewById(R.id.et_zhandian);
        mMainView.findViewById(R.id.iv_delete).setOnClickListener(this);
        mMainView.findViewById(R.id.btn_search).setOnClickListener(this);
    }

    private void search() {
        // The result arrives in onGetSuggestionResult, which starts the POI search.
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                .keyword(name).city(city));
    }

    private void searchUID() {
        if (mPoiSearch == null) {
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(this);
        }
        mPoiSearch.searchInCity(new PoiCitySearchOption()
                .city(city).keyword(name));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_delete) {
            et_search.setText("");
        } else if (id == R.id.btn_search) {
            name = et_search.getText().toString();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(getActivity(), "站点名不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // Reset so that each new search gets its one retry.
                searchStep = 0;
                search();
            }
        }

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult arg0) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    // 0 = first POI search; 1 = retry already made with the second suggestion
    private int searchStep = 0;

    @Override
    public void onGetPoiResult(PoiResult arg0) {
        if (arg0.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> poiInfos = arg0.getAllPoi();
            for (PoiInfo poiInfo : poiInfos) {
                Log.d("xf", poiInfo.address + "-----");
                // The regex must match the whole address, so "12路" qualifies and "12路车站" does not.
                // Any address containing ";" also qualifies.
                if (poiInfo.address.matches("\\d+路") || poiInfo.address.contains(";")) {
                    // Addresses already present in sb as a substring are skipped. For example,
                    // once sb holds "12路", a later "2路" is skipped too.
                    if (!sb.toString().contains(poiInfo.address)) {
                        uid = poiInfo.uid;
                        sb.append(poiInfo.address);
                        Log.d("xf", sb.toString());
                    }
                    Log.d("xf", poiInfo.address.matches("\\d+路") + "");
                }
            }
            // Any collected text opens the detail screen and ends the retry cycle.
            if (sb.toString().length() > 0) {
                handler.sendEmptyMessage(1);
                searchStep = 0;
            } else {
                // The retry happens only on the first pass. If the retry also collects nothing,
                // the search ends without a toast.
                if (searchStep == 0) {
                    // More than two suggestions are required even though only index 1 is used.
                    // With exactly two, the toast is shown instead.
                    if (suggestions != null&&suggestions.size()>2) {
                        name = suggestions.get(1).key;
                        searchUID();
                        searchStep = 1;
                    } else {
                        Toast.makeText(getActivity(), "未搜索到结果", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            Toast.makeText(getActivity(), "未搜索到结果", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // A null suggestion result ends the search with no message.
        if (suggestionResult != null) {
            suggestions = suggestionResult
                    .getAllSuggestions();
            if (suggestions == null || suggestions.isEmpty()) {
                Toast.makeText(getActivity(), "未搜索到结果", Toast.LENGTH_SHORT).show();
                return;
            }
            // The first suggestion's key replaces the typed text, so the detail screen receives
            // that key as "name".
            name = suggestions.get(0).key;
            searchUID();
        }
    }

    @Override
    public void onDestroy() {
        // Released and set to null before super, the same as in the line search fragment.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
            mPoiSearch = null;
        }
        super.onDestroy();
    }
}
