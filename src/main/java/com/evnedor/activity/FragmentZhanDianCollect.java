package com.evnedor.activity;

import android.content.Intent;

import com.evnedor.adapter.BusLineCollectAdapter;
import com.evnedor.model.BusCollection;
import com.evnedor.model.ZhanDianInfo;

import java.util.List;

/**
 * Lists the stations that the user saved on the server as collection type 2, with the lines
 * through each; a tap opens the station.
 */
public class FragmentZhanDianCollect extends BusCollectFragment<ZhanDianInfo> {

    @Override
    protected String type() {
        return "2";
    }

    @Override
    protected void show(BusLineCollectAdapter adapter, List<ZhanDianInfo> rows) {
        // Mode 2 makes the adapter show station rows.
        adapter.setZhanDianData(rows, 2);
    }

    @Override
    protected ZhanDianInfo row(BusCollection entry) {
        // A station's lines were saved as "After".
        ZhanDianInfo info = new ZhanDianInfo();
        info.setStation(entry.getBusStationName());
        info.setNames(entry.getBusStationAfter());
        info.setUid(entry.getUID());
        return info;
    }

    @Override
    protected Intent open(ZhanDianInfo row) {
        Intent intent = new Intent(getActivity(), ZhanDianDetailActivity.class);
        intent.putExtra("name", row.getStation());
        intent.putExtra("busnames", row.getNames());
        intent.putExtra("uid", row.getUid());
        return intent;
    }
}
