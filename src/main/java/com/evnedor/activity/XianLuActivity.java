/*
 * A fragment that looks up a line by the name typed into a text field. The search button stores
 * the text in name and starts a Baidu POI search in API.city. onGetPoiResult scans the results for
 * bus or subway line entries in that same city and keeps the uid of the last one. When a uid is
 * found it posts message 1 to the handler, which opens BusLineDetailActivity with the uid and name
 * and then clears uid1. The PoiSearch is created lazily, reused, and destroyed in onDestroy.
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
import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.dtbus.R;
import com.evnedor.model.BusCollection;

import java.util.List;

public class XianLuActivity extends BaseFragment implements View.OnClickListener, OnGetPoiSearchResultListener {
    private View mMainView;
    private String name;
    private List<BusCollection> listdata;
    private EditText et_search;

    private String city = API.city;
    /**
     * Empty means no line has been found yet. It is cleared after each launch so an old uid is not
     * reused.
     */
    private String uid1 = "";
    private PoiSearch mPoiSearch;

    /**
     * Only message 1 is handled. It opens the detail screen using the current uid1 and name.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent(getActivity(), BusLineDetailActivity.class);
                    intent.putExtra("uid1", uid1);
                    intent.putExtra("name", name);
                    startActivity(intent);
                    // Cleared so that a later search with no match shows the toast instead of
                    // reopening this line.
                    uid1 = "";
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_xianlu, container, false);
        init();
        return mMainView;
    }

    private void init() {
        et_search = (EditText)mMainView.findViewById(R.id.et_routename);
        mMainView.findViewById(R.id.iv_delete).setOnClickListener(this);
        mMainView.findViewById(R.id.btn_search).setOnClickListener(this);
    }

    private void searchUID() {
        // Created once on the first search and reused afterwards. The listener is set only at
        // creation.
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
            // Shared with searchUID and the handler. Whitespace-only text passes the emptiness
            // check below.
            name = et_search.getText().toString();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(getActivity(), "线路名不能为空", Toast.LENGTH_SHORT).show();
            } else {
                searchUID();
            }
        }

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult arg0) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onGetPoiResult(PoiResult arg0) {
        if (arg0.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> poiInfos = arg0.getAllPoi();
            // The loop does not stop at a match, so the last matching line wins. For example, with
            // two bus lines in the city, uid1 ends up as the second one's uid.
            for (PoiInfo poiInfo : poiInfos) {
                if (poiInfo.type == PoiInfo.POITYPE.BUS_LINE
                        || (poiInfo.type == PoiInfo.POITYPE.SUBWAY_LINE)) {
                    // Line entries from other cities are logged but not kept.
                    if (city.equals(poiInfo.city)) {
                        uid1 = poiInfo.uid;
                    }
                    Log.d("xf", poiInfo.name);
                }
            }
            if (!TextUtils.isEmpty(uid1)) {
                // The detail screen is opened through the handler's message queue rather than
                // directly from this callback.
                handler.sendEmptyMessage(1);
            } else {
                Toast.makeText(getActivity(), "未搜索到结果", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "未搜索到结果", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Released and set to null before super so that nothing keeps a destroyed search object.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
            mPoiSearch = null;
        }
        super.onDestroy();
    }
}
