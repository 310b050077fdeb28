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
import com.evnedor.model.BusInfo;
import com.evnedor.service.BusService;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the bus lines that the user saved on the server as collection type 1; a tap opens the
 * line.
 */
public class FragmentXianLu extends BaseFragment {
    private View mMainView;
    private ListView mListView;
    private List<BusCollection> listdata;
    private BusLineCollectAdapter collectAdapter;
    private View empty;
    private List<BusInfo> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_xianlu_collection, container, false);
        this.inite();
        return mMainView;
    }

    @Override
    public void inite() {
        mListView = (ListView) mMainView.findViewById(R.id.lv_xianlu_collection);
        empty = mMainView.findViewById(R.id.ll_empty);
        collectAdapter = new BusLineCollectAdapter(getActivity().getLayoutInflater());
        list = new ArrayList<BusInfo>();
        // Mode 1 makes the adapter show line rows.
        collectAdapter.setData(list, 1);
        mListView.setAdapter(collectAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(getActivity(), BusLineDetailActivity.class);
                intent.putExtra("uid1", list.get(arg2).getUid1());
                intent.putExtra("name", list.get(arg2).getName());
                startActivity(intent);
            }
        });
    }

    private void getData() {
        // With no logged-in user nothing is requested and only the empty view is shown.
        if (Assistant.getUserInfoByOrm(getActivity()) == null) {
            empty.setVisibility(View.VISIBLE);
        } else {
            String url = API.COMMON_URL + "interface/Collection.ashx?action=GetCollect&Type=1&UserGUID=" + Assistant.getUserInfoByOrm(getActivity()).getUserGUID() + "&STid=" + API.STID;
            requestData(getActivity(), url, new Messenger(handler), 109, BusAPI.GET_BUSLINE_MESSAGE, BusService.class);
        }
    }

    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 333://没有情况数据
                    list.clear();
                    collectAdapter.setData(list, 1);
                    collectAdapter.notifyDataSetChanged();
                    empty.setVisibility(View.VISIBLE);
                    break;
                case 100:
                    listdata = (List<BusCollection>) msg.getData().getParcelableArrayList("list").get(0);
                    if (listdata != null && listdata.size() > 0) {
                        list.clear();
                        empty.setVisibility(View.GONE);
                        for (int j = 0; j < listdata.size(); j++) {
                            BusCollection busCollection = listdata.get(j);
                            // Only type "1" entries are lines.
                            if ("1".equals(busCollection.getBusType())) {
                                BusInfo info = new BusInfo();
                                info.setUid1(busCollection.getUID());
                                info.setName(busCollection.getBusLineName());
                                info.setStartTime(busCollection.getBusBeginTime());
                                info.setEndTime(busCollection.getBusEndTime());
                                list.add(info);
                            }
                        }
                    }
                    collectAdapter.setData(list, 1);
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
        getData();
    }

}
