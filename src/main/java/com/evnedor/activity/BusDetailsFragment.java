/*
 * Shows the stations of one bus line in a list, and tapping a station shows a toast with its name
 * and the line's first and last times. Callers must supply the stations and the BusInfo through
 * the two setData overloads before the view is created, because init reads them only once, while
 * onCreateView runs.
 */
package com.evnedor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mapapi.search.busline.BusLineResult;
import com.evnedor.adapter.BusDetailAdapter;
import com.evnedor.base.activity.BaseFragment;
import com.evnedor.dtbus.R;
import com.evnedor.model.BusInfo;

import java.util.ArrayList;
import java.util.List;

public class BusDetailsFragment extends BaseFragment {
    private ListView mListView;
    private View mMainView;
    private List<BusLineResult.BusStation> stations;
    private BusDetailAdapter adapter;
    private BusInfo busInfo;
    public void setData(List<BusLineResult.BusStation> stations){
        this.stations=stations;
    }

    public void setData(BusInfo busInfo){
        this.busInfo=busInfo;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragement_bus_details, container, false);
        init();
        return mMainView;
    }

    private void init() {
        // Without stations, the list view gets no adapter and stays empty; the field is only
        // replaced by an empty list.
        if(stations==null){
            stations=new ArrayList<>();
        }else {
            mListView = (ListView) mMainView.findViewById(R.id.lv_buslist);
            adapter = new BusDetailAdapter(getActivity().getLayoutInflater());
            adapter.setData(stations);
            mListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // busInfo must also have been set, or this tap throws a NullPointerException.
                    Toast.makeText(getActivity(),"该站点为" + stations.get(position).getTitle() + ";该线路首末时间为" + busInfo.getStartTime() + "-" + busInfo.getEndTime(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
