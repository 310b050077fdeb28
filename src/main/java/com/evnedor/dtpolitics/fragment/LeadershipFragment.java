/*
 * Shows a list of entries, each of which can expand a grid of its sub-items from getAreaByLeader,
 * filled from a request sent through the base fragment's requestData to WenZhengHttpService.
 * onCreateView inflates the layout and then calls iniView, which finds the list. It then calls
 * initeData, which binds an adapter to an empty list and installs the expand/collapse click
 * handler, and finally getData, which sends the request. The reply reaches mHandler, which swaps
 * the list into the adapter. The field politicsAreaByLeaders is shared by the handler and the
 * click listener, so each click indexes whatever list the adapter last received.
 */
package com.evnedor.dtpolitics.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.utils.WindowsUtils;
import com.evnedor.base.view.MyGridView;
import com.evnedor.dtpolitics.R;
import com.evnedor.dtpolitics.adapter.LeaderGovernmentAdapter;
import com.evnedor.dtpolitics.model.PoliticsAreaByLeader;
import com.evnedor.dtpolitics.service.WenZhengHttpService;

import java.util.ArrayList;
import java.util.List;

public class LeadershipFragment extends BaseFragment {

    private ListView mListView;

    private View mLeadershipFragment;

    private LeaderGovernmentAdapter mAdapter; // 可展开的listview的adapter

    private List<PoliticsAreaByLeader> politicsAreaByLeaders;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLeadershipFragment = inflater.inflate(R.layout.fragment_leadership, container, false);
        // iniView must run first, because initeData sets the adapter and listener on mListView,
        // which stays null until it is found there.
        iniView();
        initeData();
        getData();
        return mLeadershipFragment;
    }

    private void iniView() {
        mListView = (ListView) mLeadershipFragment.findViewById(R.id.lv_goverment);

    }


    private void initeData() {
        // Fills WindowsUtils.width, which the adapter constructor reads on the next line.
        WindowsUtils.getWindowSize(getActivity());
        politicsAreaByLeaders=new ArrayList<PoliticsAreaByLeader>();
        mAdapter = new LeaderGovernmentAdapter(getActivity(), WindowsUtils.width);
        // Binds an empty list with the same mode value 2 that the handler uses later, so the list
        // shows no rows until the reply arrives.
        mAdapter.setData(politicsAreaByLeaders, 2);
        mListView.setAdapter(mAdapter);
        getData();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
                MyGridView myGridView=(MyGridView)view.findViewById(R.id.goverment_gallery);
                // A collapsed row expands only when its entry has at least one sub-item; a row
                // with an empty getAreaByLeader() list stays collapsed and the click does nothing.
                if (myGridView.getVisibility() == View.GONE) {
                    if(politicsAreaByLeaders !=null && politicsAreaByLeaders.get(position).getAreaByLeader().size()>0){
                        iv_arrow.setBackgroundColor(Color.TRANSPARENT);
                        iv_arrow.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.dt_standard_zhengwu_xiangxia));
                        myGridView.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(),"top:"+view.getTop(),Toast.LENGTH_SHORT).show();
                    }
                } else {
                    myGridView.setVisibility(View.GONE);
                    iv_arrow.setBackgroundColor(Color.TRANSPARENT);
                    iv_arrow.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.dt_standard_zhengwu_xiangyou));
                }
            }
        });
    }


    private  void getData(){
        // StID is taken from API.STID and appended to the query as it is.
        String url=API.COMMON_URL+"Interface/PoliticsAPI.ashx?action=GetPoliticsAreaByLeader&StID="+API.STID;
        // The Messenger wraps mHandler so the service can post its result back to this fragment's
        // main-thread handler.
        requestData(getActivity(), url, new Messenger(mHandler), API.GET_LEADER, API.GET_LEADER_MESSENGER, WenZhengHttpService.class);
    }


    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {


            switch(msg.what){
                case 100:
                    // The parsed list arrives as the first element of the "list" array in the
                    // message bundle; reassigning the field keeps the click listener's
                    // get(position) in step with the adapter.
                    politicsAreaByLeaders=(List) msg.getData().getCharSequenceArrayList("list").get(0);
                    mAdapter.setData(politicsAreaByLeaders, 2);
                    mAdapter.notifyDataSetChanged();
                    break;


            }
        }

    };
}
