/*
 * Fills the list asynchronously. onCreateView wires the row click and starts one nearby search,
 * and the map SDK later calls onGetPoiResult. That callback builds the station list and the row
 * maps in one pass, so a row's position indexes the same station. The PoiSearch is created on
 * first use and released in onDestroy.
 */
package com.evnedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.application.MyApplication;
import com.evnedor.dtbus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The nearby tab: the bus stations within 1 km of the device's position (the application's fix),
 * each with the lines stopping there. A tap shows the walk from here to the station on the map
 * (MapActivity's walking mode).
 */
public class FuJinActivity1 extends BaseFragment implements OnGetPoiSearchResultListener {
    private View mMainView;
    private ListView mListView;
    private View empty;
    /**
     * Replaced, not cleared, on each result. The click handler reads it by row position, so it
     * must stay in step with the adapter's rows.
     */
    private List<PoiInfo> stations = new ArrayList<PoiInfo>();
    private PoiSearch search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_xianlu_collection, container, false);
        mListView = (ListView) mMainView.findViewById(R.id.lv_xianlu_collection);
        empty = mMainView.findViewById(R.id.ll_empty);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MapActivity.class);
                intent.putExtra("latitude", stations.get(position).location.latitude);
                intent.putExtra("longitude", stations.get(position).location.longitude);
                intent.putExtra("startlatitude", MyApplication.latitude);
                intent.putExtra("startlongitude", MyApplication.lontitude);
                startActivity(intent);
            }
        });
        // Runs once per view creation; a location fix that arrives later does not start a search
        // by itself.
        search();
        return mMainView;
    }

    private void search() {
        // No fix yet: the coordinates are still unset.
        if (MyApplication.latitude == 0 && MyApplication.lontitude == 0) {
            // Without a position the search is skipped, so no adapter is set and the list stays
            // blank.
            Toast.makeText(getActivity(), "定位失败，无法查找附近站点", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reused if the view is created again while the fragment lives; onDestroy nulls it so that
        // a later call builds a new one.
        if (search == null) {
            search = PoiSearch.newInstance();
            search.setOnGetPoiSearchResultListener(this);
        }
        // The radius is in metres; results arrive through onGetPoiResult, not as a return value.
        search.searchNearby(new PoiNearbySearchOption().keyword("公交站")
                .location(new LatLng(MyApplication.latitude, MyApplication.lontitude)).radius(1000));
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        stations = new ArrayList<PoiInfo>();
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        // On a search error both lists stay empty, which shows the empty view over an empty
        // adapter.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            for (PoiInfo poi : result.getAllPoi()) {
                stations.add(poi);
                Map<String, String> row = new HashMap<String, String>();
                row.put("name", poi.name);
                row.put("lines", poi.address);
                rows.add(row);
            }
        }
        empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        // A new SimpleAdapter per result maps the name key to text1 and lines to text2 of the
        // platform's two-line row.
        mListView.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "lines"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    /**
     * Required by the listener interface; only a nearby search is issued here, so detail and
     * indoor results are ignored.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {
    }

    @Override
    public void onDestroy() {
        // Releases the SDK search object; nulling it keeps search() from using a destroyed
        // instance.
        if (search != null) {
            search.destroy();
            search = null;
        }
        super.onDestroy();
    }
}
