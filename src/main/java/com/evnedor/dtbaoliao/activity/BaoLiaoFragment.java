/*
 * Shows a pull-to-refresh list of one category's tip-offs. It fills the list by starting
 * BaoLiaoHttpService and reading the reply through a Messenger that wraps its handler. load
 * records whether the request is for more rows or a fresh page, and puts that mode's api code,
 * reply key and url into the intent. The handler then either replaces or extends the shared list
 * that FeedAdapter draws and the tap listener indexes.
 */
package com.evnedor.dtbaoliao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshListView;
import com.evnedor.base.utils.CommentUtils;
import com.evnedor.base.utils.DateUtil;
import com.evnedor.dtbaoliao.R;
import com.evnedor.dtbaoliao.api.BaoLiaoAPI;
import com.evnedor.dtbaoliao.model.BaoliaoModel;
import com.evnedor.dtbaoliao.service.BaoLiaoHttpService;

import java.util.ArrayList;
import java.util.List;

/**
 * The tip-offs of one category (argument "lanmuid", "" for all) in the tip-off centre: the first
 * page on opening and on a pull down (api 210), the next page on a pull up (api 201); a tap opens
 * the tip-off.
 */
public class BaoLiaoFragment extends BaseFragment {

    /**
     * Rows asked for per request, sent as "num".
     */
    private static final int PAGE = 10;
    private PullToRefreshListView listView;
    /**
     * Changed only by the handler, which follows each change with notifyDataSetChanged;
     * FeedAdapter and the tap listener both index into it.
     */
    private final List<BaoliaoModel> list = new ArrayList<BaoliaoModel>();
    private final FeedAdapter adapter = new FeedAdapter();
    /** Whether the page asked for goes after the ones shown, or replaces them. */
    private boolean more;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baoliao, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.baoliao_list);
        // BOTH enables pulling down for a fresh first page and pulling up for the next page on the
        // same list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<android.widget.ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
                load(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
                load(true);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's first row is the pull header.
                BaoliaoModel model = list.get(position - 1);
                Intent intent = new Intent(getActivity(), BaoliaoDetailActivity.class);
                intent.putExtra("ID", model.getID());
                intent.putExtra("isComment", model.getIsComment());
                intent.putExtra("isNoComment", model.getIsCommentNoName());
                startActivity(intent);
            }
        });
        // Fetches the first page as soon as the view exists, while the list is still empty.
        load(false);
        return view;
    }

    /**
     * Each call starts one service request; the reply arrives later on handler, which reads
     * this.more as set by the most recent call.
     */
    private void load(boolean more) {
        this.more = more;
        Context context = getActivity();
        Intent intent = new Intent(context, BaoLiaoHttpService.class);
        // The api code, the Messenger's extra name and the url all follow the mode, so the service
        // answers under the key this request registered.
        intent.putExtra("api", more ? BaoLiaoAPI.BAOLIAO_ALL_BAOLIAO__API : BaoLiaoAPI.BAOLIAO_ALL_BAOLIAO_DOWN_API);
        intent.putExtra(more ? BaoLiaoAPI.BAOLIAO_ALL_BAOLIAO_MESSAGE : BaoLiaoAPI.BAOLIAO_ALL_BAOLIAO_DOWN_MESSAGE,
                new Messenger(handler));
        intent.putExtra("url", more ? BaoLiaoAPI.API_BAOLIAO_ALL_BAOLIAO_UP_URL : BaoLiaoAPI.API_BAOLIAO_ALL_BAOLIAO_DOWN_URL);
        intent.putExtra("StID", API.STID);
        intent.putExtra("ClassID", getArguments() == null ? "" : getArguments().getString("lanmuid"));
        // The count of rows already shown lets the up request skip them: with 20 shown it sends
        // drop "20" and num "10"; the down request does not send drop at all.
        intent.putExtra("drop", String.valueOf(list.size()));
        intent.putExtra("num", String.valueOf(PAGE));
        context.startService(intent);
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply can arrive after the fragment has left its activity; with no activity there
            // is no toast to show and nothing to update.
            if (getActivity() == null) {
                return;
            }
            // Ends the refresh animation whatever the result, before the outcome is examined.
            listView.onRefreshComplete();
            if (msg.what == 1) {
                // The reply bundle's "list" holds one element, which is the page itself.
                List<BaoliaoModel> page = (List<BaoliaoModel>) msg.getData().getParcelableArrayList("list").get(0);
                // A fresh page replaces everything shown; an empty extra page leaves the rows as
                // they are and only tells the user there is no more.
                if (!more) {
                    list.clear();
                } else if (page.isEmpty()) {
                    Toast.makeText(getActivity(), "没有更多爆料了", Toast.LENGTH_SHORT).show();
                }
                list.addAll(page);
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private class FeedAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the row view the list hands back when there is one, so every field below must
            // be set on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_baoliao, parent, false);
            }
            BaoliaoModel model = list.get(position);
            ImgTool.getInstance().loadImgWithoutJudgeConner(model.getUserIcon(),
                    (ImageView) convertView.findViewById(R.id.my_baoliao_head), R.drawable.user_head, R.drawable.user_head);
            ((TextView) convertView.findViewById(R.id.my_baoliao_name)).setText(
                    CommentUtils.getUserName(model.getUserNickName(), model.getUserName()));
            ((TextView) convertView.findViewById(R.id.my_baoliao_time)).setText(DateUtil.formatDate(model.getCreateTime()));
            ((TextView) convertView.findViewById(R.id.my_baoliao_title)).setText(model.getRevelationTitle());
            ((TextView) convertView.findViewById(R.id.my_baoliao_content)).setText(model.getRevelationContent());
            ((TextView) convertView.findViewById(R.id.baoliao_comment_num)).setText(model.getCommentCount());
            return convertView;
        }
    }
}
