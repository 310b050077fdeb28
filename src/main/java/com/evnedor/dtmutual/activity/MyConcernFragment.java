/*
 * Shows the posts the signed-in user follows in a pull-to-refresh list. getData sends a URL, the
 * user GUID and a Messenger around mHandler to MutualService, and the service's reply in mHandler
 * replaces the list and redraws it. Loads start from onResume and from a delayed pull-down, both
 * only when Assistant.getUserInfoByOrm returns a user. Each row shows the author's nickname, or
 * the phone number when the nickname is empty, and tapping a row opens MutualDetailActivity with
 * the post's ID.
 */
package com.evnedor.dtmutual.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.application.MyApplication;
import com.evnedor.base.pullrefresh.PullToRefreshBase;
import com.evnedor.base.pullrefresh.PullToRefreshListView;
import com.evnedor.base.pullrefresh.loadinglayout.LoadingFooterLayout;
import com.evnedor.base.pullrefresh.loadinglayout.PullHeaderLayout;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtmutual.R;
import com.evnedor.dtmutual.model.Hotspot;
import com.evnedor.dtmutual.service.MutualAPI;
import com.evnedor.dtmutual.service.MutualService;

import java.util.ArrayList;
import java.util.List;

public class MyConcernFragment extends BaseFragment {
    /**
     * Case 300 replaces this with the received list. Row clicks index it directly, so it must stay
     * the same list the adapter shows.
     */
    private List<Hotspot> list;
    private View mMainView;
    private PullToRefreshListView mListView;
    private MyconcernAdapter mAdapter;
    private ImageView iv_noContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in mMainView, so iniView runs once even if the fragment's
        // view is recreated.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_myconcern, container, false);
            iniView();
        }
        // A cached view may still hang under its old container, and re-adding a view that has a
        // parent throws, so it is removed first.
        ViewGroup mViewGroup = (ViewGroup) mMainView.getParent();
        if (mViewGroup != null) {
            mViewGroup.removeView(mMainView);
        }
        return mMainView;
    }


    private void iniView() {
        iv_noContent = (ImageView) mMainView.findViewById(R.id.iv_noContent);
        mListView = (PullToRefreshListView) mMainView.findViewById(R.id.lv_myconcern);
        // The custom header and footer layouts are used only when MyApplication.RefreshVersion
        // equals 2.
        if (MyApplication.RefreshVersion == 2) {
            mListView.setHeaderLayout(new PullHeaderLayout(getActivity()));
            mListView.setFooterLayout(new LoadingFooterLayout(getActivity(), PullToRefreshBase.Mode.PULL_FROM_END));
            mListView.setHasPullUpFriction(true);
        }
        ListView listview = mListView.getRefreshableView();
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loading starts 500 ms after the pull. With no user the indicator is closed here,
                // since no request goes out and no reply will close it.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Assistant.getUserInfoByOrm(getActivity()) != null) {
                            getData();
                        } else {
                            mListView.onRefreshComplete();
                        }
                    }
                }, 500);
            }

            // Pull-up is a no-op, so no further rows are ever appended.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // The adapter shares this initially empty list until the first successful reply swaps it
        // out.
        list = new ArrayList<Hotspot>();
        mAdapter = new MyconcernAdapter(getActivity(), list);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent i = new Intent();
                // position is offset by one for the pull-to-refresh header
                i.putExtra("id", list.get(position - 1).getID());
                i.setClass(getActivity(), MutualDetailActivity.class);
                startActivity(i);
            }
        });
    }
    //我关注的
    private void getData() {

        // Needs a logged-in user, because getUserInfoByOrm is dereferenced. onResume and
        // pull-down guard this.
        String url = API.COMMON_URL_JS + "interface/Cooperation.ashx?action=Myfollow&";
        String UserGUID = Assistant.getUserInfoByOrm(getActivity()).getUserGUID();
        get_Myconcern(getActivity(), url, UserGUID, API.STID, new Messenger(mHandler));
    }
    //我关注的
    public void get_Myconcern(Context context, String url, String UserGUID,
                             String StID, Messenger paramMessenger) {
        // Sends the request to MutualService as extras. It differs from the appeal request only in
        // "api" being 201 and in the Messenger being stored under
        // MutualAPI.MUTUAL_MYCONCERN_MESSAGE; the reply reaches mHandler through that Messenger.
        Intent localIntent = new Intent(context, MutualService.class);
        localIntent.putExtra("api", 201);
        localIntent.putExtra(MutualAPI.MUTUAL_MYCONCERN_MESSAGE,
                paramMessenger);
        localIntent.putExtra("url", url);
        localIntent.putExtra("UserGUID", UserGUID);
        localIntent.putExtra("StID", StID);
        context.startService(localIntent);
    }

    /**
     * The handler is bound to the creating thread's Looper. Only what 300, 404 and 504 (a failed
     * request, handled as 404) are acted on.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The payload is element 0 of the "list" parcelable array list, a list inside a
                // list. The field is reassigned before setData so that clicks and the adapter
                // index the same rows.
                case 300:
                    try {
                        iv_noContent.setVisibility(View.GONE);
                        list.clear();
                        list = (List<Hotspot>) msg.getData().getParcelableArrayList("list").get(0);
                        mAdapter.setData(list);
                        // setData only replaces the reference, so this notification is needed for
                        // the ListView to re-read the count and rows.
                        mAdapter.notifyDataSetChanged();
                        mListView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 504:
                // On failure the refresh indicator stops, and the empty image appears only if no
                // rows are held, so earlier results stay visible.
                case 404:
                    mListView.onRefreshComplete();
                    try {
                        if (null != list && list.size() == 0) {
                            iv_noContent.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        // The data is fetched again on each resume while logged in, keeping the followed list
        // current when the user returns.
        if(Assistant.getUserInfoByOrm(getActivity())!=null){
            getData();
        }
        super.onResume();
    }

    /**
     * Draws rows from the list most recently passed to setData; getItemId simply returns the
     * position.
     */
    class MyconcernAdapter extends BaseAdapter {
        private Context context;
        private List<Hotspot> Hotspots;

        public MyconcernAdapter(Context context, List<Hotspot> Hotspots) {
            this.Hotspots = Hotspots;
            this.context = context;
        }

        public void setData(List<Hotspot> Hotspots) {
            this.Hotspots = Hotspots;
        }

        public int getCount() {
            return Hotspots.size();
        }

        public Object getItem(int paramInt) {
            return Hotspots.get(paramInt);
        }

        public long getItemId(int paramInt) {
            return paramInt;
        }

        public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
            // Recycles row views, inflating and looking up children only when no view is supplied
            // and otherwise taking the ViewHolder from the view's tag.
            ViewHolder holder = null;
            if (paramView == null) {
                holder = new ViewHolder();
                paramView = LayoutInflater.from(context).inflate(R.layout.mutual_list_item, null);
                holder.tv_tvContent = (TextView) paramView.findViewById(R.id.tv_tvContent);
                holder.tv_tvName = (TextView) paramView.findViewById(R.id.tv_tvName);
                holder.tv_tvPinglun = (TextView) paramView.findViewById(R.id.tv_tvPinglun);
                holder.tv_tvLiulan = (TextView) paramView.findViewById(R.id.tv_tvLiulan);
                holder.isAnswer_icon = (ImageView) paramView.findViewById(R.id.isAnswer_icon);
                paramView.setTag(holder);
            } else {
                holder = (ViewHolder) paramView.getTag();
            }
            Hotspot hotspot = this.Hotspots.get(paramInt);
            // Joining the Spanned from Html.fromHtml into a String keeps only its plain text, so
            // markup styling is lost. The gap after the second # is a full-width space.
            String str1 = "#" + hotspot.getProfessionerName() + "#" + "　" + Html.fromHtml(hotspot.getCooperationContent());

            SpannableStringBuilder builder = new SpannableStringBuilder(str1);
            // The colour span runs from 0 to the name length plus 2 (exclusive). For a name of 4
            // characters, "#abcd#" spans indices 0 to 6 and leaves the following space uncoloured.
            ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.common_color));
            // colour the "#name#" prefix
            builder.setSpan(redSpan, 0, hotspot.getProfessionerName().length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tv_tvContent.setText(builder);
            // Only an exactly empty nickname falls back to the user's phone number.
            if (!"".equals(hotspot.getUserNickName())) {
                holder.tv_tvName.setText(hotspot.getUserNickName());
            } else {
                holder.tv_tvName.setText(hotspot.getUserPhone());
            }
            holder.tv_tvPinglun.setText(hotspot.getCommentNum());
            holder.tv_tvLiulan.setText(hotspot.getReadNo());
            // IsAnswer "1" shows the answered icon; any other value hides it, clearing leftover
            // state on recycled rows.
            if (hotspot.getIsAnswer().equalsIgnoreCase("1")){
                holder.isAnswer_icon.setVisibility(View.VISIBLE);
            }else{
                holder.isAnswer_icon.setVisibility(View.GONE);
            }
            return paramView;
        }

        /**
         * Unlike the appeal rows, this holder has no review badge.
         */
        class ViewHolder {
            TextView tv_tvContent;
            TextView tv_tvName;
            TextView tv_tvPinglun;
            TextView tv_tvLiulan;
            ImageView isAnswer_icon;
        }
    }
}
