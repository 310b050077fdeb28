/*
 * A page of the user's saved bus entries. On each onResume() or refresh() it asks BusService for
 * the user's server collection, and the handler keeps the entries whose type matches type(), turns
 * them into rows with row() and hands them to the adapter through show(). A signed-out user gets
 * the empty view without any request. Subclasses supply the type, the adapter mode, the row
 * conversion and the screen a tap opens. inite() must run before getData(), because it creates the
 * list and the adapter that getData() uses.
 */
package com.evnedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evnedor.adapter.BusLineCollectAdapter;
import com.evnedor.api.BusAPI;
import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtbus.R;
import com.evnedor.model.BusCollection;
import com.evnedor.service.BusService;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the entries of one collection type that the user saved on the server; a tap opens one.
 * The saved lines and the saved stations are such pages.
 */
public abstract class BusCollectFragment<T> extends BaseFragment {
    private View mMainView;
    private ListView mListView;
    private List<BusCollection> listdata;
    private BusLineCollectAdapter collectAdapter;
    private View empty;
    /**
     * The rows on screen. The adapter and the click handler share this list, so a tapped position
     * is an index into it.
     */
    private List<T> list;

    /** The collection type this page lists ("1" lines, "2" stations). */
    protected abstract String type();

    /** Hands the rows to the adapter in this page's row mode. */
    protected abstract void show(BusLineCollectAdapter adapter, List<T> rows);

    /** The row of a saved entry of this page's type. */
    protected abstract T row(BusCollection entry);

    /** The screen a tapped row opens. */
    protected abstract Intent open(T row);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_xianlu_collection, container, false);
        // Calling inite() here sets up the list and the adapter before onResume() first calls
        // getData().
        this.inite();
        return mMainView;
    }

    @Override
    public void inite() {
        mListView = (ListView) mMainView.findViewById(R.id.lv_xianlu_collection);
        empty = mMainView.findViewById(R.id.ll_empty);
        collectAdapter = new BusLineCollectAdapter(getActivity().getLayoutInflater());
        list = new ArrayList<T>();
        show(collectAdapter, list);
        mListView.setAdapter(collectAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the tapped position in the same list the adapter shows.
                startActivity(open(list.get(arg2)));
            }
        });
    }

    private void getData() {
        // Without a stored user there is no GUID to ask with, so the page is just cleared.
        if (Assistant.getUserInfoByOrm(getActivity()) == null) {
            list.clear();
            show(collectAdapter, list);
            collectAdapter.notifyDataSetChanged();
            empty.setVisibility(View.VISIBLE);
        } else {
            // The request asks for one collection type per page, for this user and this station id
            // (STID).
            String url = API.COMMON_URL + "interface/Collection.ashx?action=GetCollect&Type=" + type() + "&UserGUID=" + Assistant.getUserInfoByOrm(getActivity()).getUserGUID() + "&STid=" + API.STID;
            requestData(getActivity(), url, new Messenger(handler), BusAPI.GET_BUSCOLLECTION, BusAPI.GET_BUSLINE_MESSAGE, BusService.class);
        }
    }

    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Code 333 means the server had no data, so the old rows are dropped and the empty
                // view is shown.
                case 333://没有情况数据
                    list.clear();
                    show(collectAdapter, list);
                    collectAdapter.notifyDataSetChanged();
                    empty.setVisibility(View.VISIBLE);
                    break;
                case 100:
                    // The reply's "list" holds the collection list as its first element.
                    listdata = (List<BusCollection>) msg.getData().getParcelableArrayList("list").get(0);
                    // A null or empty answer leaves the current rows and the empty view as they
                    // were.
                    if (listdata != null && listdata.size() > 0) {
                        list.clear();
                        for (int j = 0; j < listdata.size(); j++) {
                            BusCollection busCollection = listdata.get(j);
                            // Only entries of this page's type are listed.
                            if (type().equals(busCollection.getBusType())) {
                                list.add(row(busCollection));
                            }
                        }
                        // For example, a collection holding only stations leaves the lines page
                        // empty, so the empty view shows.
                        empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                    show(collectAdapter, list);
                    collectAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    public void refresh() {
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page reloads on every return, so entries saved or removed on other screens show up.
        getData();
    }

}
