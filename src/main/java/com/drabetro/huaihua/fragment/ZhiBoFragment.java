/*
 * Loads the live events once when the view is created, and again each time the user pulls to
 * refresh. The events list is shared: the adapter draws from it and the click listener reads from
 * it. Only a successful reply refills it, in place. A tap chooses which screen to open from the
 * tapped event's fields.
 */
package com.drabetro.huaihua.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.huaihua.R;
import com.drabetro.huaihua.activity.WailianZhiboActivity;
import com.drabetro.huaihua.model.ModelZhiboList;
import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.livelib.activtity.PictureAndTextLive;
import com.evnedor.base.utils.CallResultDecodeBase64;
import com.evnedor.base.utils.LoadImageTool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The live events list of ZhiboListActivity (H5 key "zhibofangtanlist"): the portal's live events
 * (NewsLiveEventsAPI, the list ZhiboJianPublishActivity also offers), rows of ModelZhiboList under
 * the reply key "ZhiboList", Base64 values. A tap opens the event: an outside live (ISWaiLian
 * "True") as its WaiLian page in WailianZhiboActivity, any other as a picture-and-text live.
 */
public class ZhiBoFragment extends BaseFragment {

    private View mMainView;
    private RefreshLayout refreshLayout;
    /**
     * Final and refilled in place, so the adapter and the click listener always hold the same
     * list, and row positions match list indexes.
     */
    private final List<ModelZhiboList> events = new ArrayList<ModelZhiboList>();
    private ZhiboAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_zhibo_list, container, false);
        refreshLayout = (RefreshLayout) mMainView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                getData();
            }
        });
        ListView listView = (ListView) mMainView.findViewById(R.id.lv_zhibo);
        adapter = new ZhiboAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ModelZhiboList event = events.get(position);
                Intent intent;
                // Comparing from the constant side makes a null field safe. A null field, or any
                // value other than exactly "True" (for example "true"), opens the picture-and-text
                // live.
                if ("True".equals(event.getISWaiLian())) {
                    intent = new Intent(getActivity(), WailianZhiboActivity.class);
                    intent.putExtra("url", event.getWaiLian());
                    intent.putExtra("shareContent", event.getEventName());
                } else {
                    intent = new Intent(getActivity(), PictureAndTextLive.class);
                    intent.putExtra("zhiboid", event.getID());
                    intent.putExtra("imglogin", event.getEventLogo());
                    intent.putExtra("EventName", event.getEventName());
                }
                startActivity(intent);
            }
        });
        // Runs after the refresh layout and the adapter are assigned, because the callback uses
        // both.
        getData();
        return mMainView;
    }

    private void getData() {
        // Fetches the whole list in one request, with no page parameter, so a refresh always
        // replaces the list rather than appending to it.
        String url = API.COMMON_URL + "Interface/NewsLiveEventsAPI.ashx?action=GetLiveDownEventList&num=999&StID=" + API.STID;
        OkGo.<String>get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Called before parsing, so the refresh indicator stops whether the reply decodes
                // or not.
                refreshLayout.finishRefresh();
                try {
                    // Any failure here, such as a body that is not JSON or a missing "ZhiboList"
                    // array, jumps to the catch before the list is touched.
                    JSONObject json = CallResultDecodeBase64.parse(new JSONObject(response.body()));
                    List<ModelZhiboList> list = new Gson().fromJson(json.getJSONArray("ZhiboList").toString(),
                            new TypeToken<List<ModelZhiboList>>() {
                            }.getType());
                    // Cleared only after the new rows have parsed, so a bad reply leaves the
                    // events already shown in place.
                    events.clear();
                    events.addAll(list);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("暂无数据");
                }
            }

            @Override
            public void onError(Response<String> response) {
                refreshLayout.finishRefresh();
                // A network error leaves the current list unchanged. Only the indicator stops and
                // the message is shown.
                toast("无网络连接");
            }
        });
    }

    private void toast(String text) {
        // getActivity() is null once the fragment is detached, for example when a reply arrives
        // after the user has left. The toast is then skipped instead of being given a null
        // context.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inner class, so it reads the fragment's events list directly. Its count always matches what
     * the click listener indexes.
     */
    class ZhiboAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return events.size();
        }

        @Override
        public Object getItem(int position) {
            return events.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no recycled one to reuse. The logo, name and time
            // are reset for every position, so reused rows show the current event.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_zhibo_list, parent, false);
            }
            ModelZhiboList event = events.get(position);
            LoadImageTool.loadimage(event.getEventLogo(), (ImageView) convertView.findViewById(R.id.iv_logo));
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(event.getEventName());
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(event.getBeginDate());
            return convertView;
        }
    }
}
