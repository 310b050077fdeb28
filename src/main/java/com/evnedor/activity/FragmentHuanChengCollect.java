/*
 * Lists the user's collected transfer routes as start and end pairs and opens the transfer detail
 * screen for a tapped row. Each resume, and each call to refresh, either clears the list when no
 * user is stored or asks BusService for the user's collections of type 3. The handler turns the
 * reply into FangAnModel pairs and shows or hides the empty view. The field list is read by the
 * adapter, the click listener and the handler, so rows are cleared and refilled in place instead
 * of being replaced.
 */
package com.evnedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.evnedor.model.FangAnModel;
import com.evnedor.service.BusService;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

public class FragmentHuanChengCollect extends BaseFragment {
    private View mMainView;
    private ListView mListView;
    private List<BusCollection> listdata;
    private BusLineCollectAdapter collectAdapter;
    private View empty;
    private List<FangAnModel> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before inite, whose view lookups need mMainView.
        mMainView = inflater.inflate(R.layout.fragment_xianlu_collection, container, false);
        this.inite();
        return mMainView;
    }

    @Override
    public void inite() {
        mListView = (ListView) mMainView.findViewById(R.id.lv_xianlu_collection);
        empty = mMainView.findViewById(R.id.ll_empty);
        collectAdapter = new BusLineCollectAdapter(getActivity().getLayoutInflater());
        list = new ArrayList<FangAnModel>();
        // The adapter starts on an empty list; the same mode value 3 is passed in every setFangAn
        // call here.
        collectAdapter.setFangAn(list, 3);
        mListView.setAdapter(collectAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // The position indexes list directly, so list must be the list the adapter
                // currently shows.
                Intent intent = new Intent(getActivity(), HuanChengDetails.class);
                intent.putExtra("start", list.get(arg2).getStart());
                intent.putExtra("end", list.get(arg2).getEnd());
                startActivity(intent);
            }
        });
    }

    private void getCollection() {
        // Reads routes from the local FangAnModel table: rows replace list, an empty table clears
        // it, and a missing table leaves it as it was.
        RuntimeExceptionDao<FangAnModel, String> dao = this.getHelper().getMode(FangAnModel.class);
        if (dao.isTableExists()) {
            List<FangAnModel> tempList = dao.queryForAll();
            if (tempList != null && tempList.size() > 0) {
                list = tempList;
                empty.setVisibility(View.GONE);
            } else if (tempList != null && tempList.size() == 0) {
                empty.setVisibility(View.VISIBLE);
                list.clear();
            }
        }
        collectAdapter.setFangAn(list, 3);
        collectAdapter.notifyDataSetChanged();
    }

    private void getData() {
        // With no stored user the list is cleared and the empty view shown, without any request.
        if (Assistant.getUserInfoByOrm(getActivity()) == null) {
            list.clear();
            collectAdapter.setFangAn(list, 3);
            collectAdapter.notifyDataSetChanged();
            empty.setVisibility(View.VISIBLE);
        } else {
            String url = API.COMMON_URL + "interface/Collection.ashx?action=GetCollect&Type=3&UserGUID=" + Assistant.getUserInfoByOrm(getActivity()).getUserGUID() + "&STid=" + API.STID;
            requestData(getActivity(), url, new Messenger(handler), BusAPI.GET_BUSCOLLECTION, BusAPI.GET_BUSLINE_MESSAGE, BusService.class);
        }
    }

    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 333://没有情况数据
                    list.clear();
                    collectAdapter.setFangAn(list, 3);
                    collectAdapter.notifyDataSetChanged();
                    empty.setVisibility(View.VISIBLE);
                    break;
                case 100:
                    // The bundle's "list" holds one element, itself the list of collection
                    // records.
                    listdata = (List<BusCollection>) msg.getData().getParcelableArrayList("list").get(0);
                    // A null or empty reply leaves the current rows; otherwise only records of
                    // type "3" become start and end pairs, and the empty view shows when none
                    // qualify.
                    if (listdata != null && listdata.size() > 0) {
                        list.clear();
                        for (int j = 0; j < listdata.size(); j++) {
                            BusCollection busCollection = listdata.get(j);
                            if ("3".equals(busCollection.getBusType())) {
                                FangAnModel an = new FangAnModel();
                                an.setStart(busCollection.getBusChangeOne());
                                an.setEnd(busCollection.getBusChangeTwo());
                                list.add(an);
                            }
                        }
                        empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                    collectAdapter.setFangAn(list, 3);
                    collectAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Public entry point that reloads the list in the same way as onResume.
     */
    public void refresh() {
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

}
