/*
 * Lists unexchanged prizes and lets the user confirm receipt of one. The row index from the
 * adapter's confirm callback is kept in position, and a dialog asks the user to confirm. On
 * confirmation, confirm sends UpdateClientIsChange for that row's MTMID through MyInviteService.
 * On a "1" reply, the handler passes the row index to the DataObserver and refreshes the adapter.
 * The list itself comes from outside through setData.
 */
package com.evnedor.myinvite.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.myinvite.R;
import com.evnedor.myinvite.adapter.UserExchangeAdapter;
import com.evnedor.myinvite.api.MyInviteAPI;
import com.evnedor.myinvite.model.UserExchange;
import com.evnedor.myinvite.service.MyInviteService;

import java.util.List;

/**
 * 未兑换的奖品
 */
public class FragmentNoExchange extends BaseFragment {
    /**
     * 当前的view
     */
    private View mMainView;
    private List<UserExchange> list;
    private UserExchangeAdapter adapter;
    /**
     * Row awaiting confirmation, where -1 means none. It is reset after a cancel or after any
     * reply, so a stale index is not reported later.
     */
    private int position = -1;
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    // Only a reply object equal to "1" counts as success; any other reply just
                    // clears position without a message.
                    if (msg.obj != null && msg.obj.equals("1")) {
                        // Without an observer, or without a pending row, the confirmation is shown
                        // as failed even though the request succeeded.
                        if (observer != null && position != -1) {
                            observer.notifyDataChange(position);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), "确认失败!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    position = -1;
                    break;
                case 404:
                    position = -1;
                    break;
            }
        }
    };
    private DataObserver observer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_no_exchange, container, false);
        inite();
        return mMainView;
    }

    /**
     * May be called before the view exists. In that case the list is kept and handed to the
     * adapter created in inite.
     */
    public void setData(List<UserExchange> list) {
        this.list = list;
        if (adapter != null) {
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void inite() {
        // There is no guard flag here, so each onCreateView builds a fresh adapter from the latest
        // list.
        ListView lv_noexchange = (ListView) mMainView.findViewById(R.id.lv_noexchange);
        adapter = new UserExchangeAdapter(list, getActivity());
        lv_noexchange.setAdapter(adapter);
        adapter.setListner(new UserExchangeAdapter.OnConfirmListner() {
            @Override
            public void onConfirm(int position) {
                FragmentNoExchange.this.position = position;
                showDialog();
            }
        });
    }

    /**
     * 显示提示框
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示:");
        builder.setMessage("您是是否确认领取该奖品?");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                position = -1;
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // position was set by onConfirm just before the dialog opened, so it indexes the
                // row whose button was pressed.
                confirm(list.get(position).getMTMID());
            }
        });
        builder.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a queued success reply so it is not handled after the fragment is destroyed.
        handler.removeMessages(200);
    }

    private void confirm(String mtmID) {
        String url = API.COMMON_URL + "interface/RegisterAPI.ashx?action=UpdateClientIsChange&ID=" + mtmID + "&STid=" + API.STID;
        requestData(getActivity(), url, new Messenger(handler),
                MyInviteAPI.CONFIRM_EXCHANGE, MyInviteAPI.CONFIRM_EXCHANGE_MSG, MyInviteService.class);
    }

    public void setObserver(DataObserver observer) {
        this.observer = observer;
    }

    /**
     * Implemented by the owner to receive the index of a row whose exchange was confirmed.
     */
    public interface DataObserver {
        void notifyDataChange(int position);
    }
}
