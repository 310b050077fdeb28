package com.evnedor.activity;

import android.content.Intent;

import com.evnedor.adapter.BusLineCollectAdapter;
import com.evnedor.model.BusCollection;
import com.evnedor.model.BusInfo;

import java.util.List;

/**
 * Lists the bus lines that the user saved on the server as collection type 1; a tap opens the
 * line.
 */
public class FragmentXianLu extends BusCollectFragment<BusInfo> {

    @Override
    protected String type() {
        return "1";
    }

    @Override
    protected void show(BusLineCollectAdapter adapter, List<BusInfo> rows) {
        // Mode 1 makes the adapter show line rows.
        adapter.setData(rows, 1);
    }

    @Override
    protected BusInfo row(BusCollection entry) {
        BusInfo info = new BusInfo();
        info.setUid1(entry.getUID());
        info.setName(entry.getBusLineName());
        info.setStartTime(entry.getBusBeginTime());
        info.setEndTime(entry.getBusEndTime());
        return info;
    }

    @Override
    protected Intent open(BusInfo row) {
        Intent intent = new Intent(getActivity(), BusLineDetailActivity.class);
        intent.putExtra("uid1", row.getUid1());
        intent.putExtra("name", row.getName());
        return intent;
    }
}
