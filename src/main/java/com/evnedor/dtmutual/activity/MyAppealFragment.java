/*
 * Shows the signed-in user's own appeal posts in a pull-to-refresh list, marking each row as
 * answered or not and as passed or not passed review. Loading is asynchronous. getData builds the
 * request URL and hands it to MutualService in an intent, together with a Messenger that wraps
 * mHandler. The service's reply then arrives in mHandler, which swaps the received list into both
 * the list field and the adapter. Fetches start from onResume and from a pull-down, each only when
 * Assistant.getUserInfoByOrm returns a user, and tapping a row opens MutualDetailActivity with
 * that post's ID.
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

public class MyAppealFragment extends BaseFragment {
    /**
     * Both the row-click listener and mHandler read this field. Case 300 replaces it with the
     * received list, so the click listener always indexes the same list the adapter draws.
     */
    private List<Hotspot> list;
    private View mMainView;
    private PullToRefreshListView mListView;
    private MyAppealAdapter mAdapter;
    private ImageView iv_noContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in mMainView and reused when the fragment's view is recreated,
        // so iniView and its listeners are set up once per fragment instance.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_myconcern,
                    container, false);
            iniView();
        }
        // A reused view may still be attached to its former container, and Android throws when a
        // view that already has a parent is added again, so it is detached before being returned.
        ViewGroup mViewGroup = (ViewGroup) mMainView.getParent();
        if (mViewGroup != null) {
            mViewGroup.removeView(mMainView);
        }
        return mMainView;
    }

    private void iniView() {
        iv_noContent = (ImageView) mMainView.findViewById(R.id.iv_noContent);
        mListView = (PullToRefreshListView) mMainView
                .findViewById(R.id.lv_myconcern);
        // The custom header and footer layouts are installed only when
        // MyApplication.RefreshVersion is 2; otherwise the list keeps its default loading layouts.
        if (MyApplication.RefreshVersion == 2) {
            mListView.setHeaderLayout(new PullHeaderLayout(getActivity()));
            mListView.setFooterLayout(new LoadingFooterLayout(getActivity(),
                    PullToRefreshBase.Mode.PULL_FROM_END));
            mListView.setHasPullUpFriction(true);
        }
        ListView listview = mListView.getRefreshableView();
        mListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The fetch runs 500 ms after the pull. Without a user the indicator is
                        // ended here, because getData is not called and nothing else would end it.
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

                    // Pull-up does nothing, so the list holds only what one request returns.
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                    }
                });
        // The adapter starts on this same empty list instance until the first reply replaces it.
        list = new ArrayList<Hotspot>();
        mAdapter = new MyAppealAdapter(getActivity(), list);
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

    /**
     * This method needs a logged-in user, since the result of getUserInfoByOrm is dereferenced
     * without a check; both callers test for a user first.
     */
    private void getData() {
        String url = API.COMMON_URL_JS
                + "interface/Cooperation.ashx?action=MyQuestion&";
        String UserGUID = Assistant.getUserInfoByOrm(getActivity())
                .getUserGUID();
        get_MyAppeal(getActivity(), url, UserGUID, API.STID, new Messenger(
                mHandler));
    }

    /**
     * Starts MutualService with the whole request in extras: "api" set to 203, the Messenger under
     * MutualAPI.MUTUAL_MYAPPEAL_MESSAGE, and the url, UserGUID and StID values. The result comes
     * back later as a Message to the Handler inside the Messenger, not as a return value.
     */
    public void get_MyAppeal(Context context, String url, String UserGUID,
                             String StID, Messenger paramMessenger) {
        Intent localIntent = new Intent(context, MutualService.class);
        localIntent.putExtra("api", 203);
        localIntent.putExtra(MutualAPI.MUTUAL_MYAPPEAL_MESSAGE,
                paramMessenger);
        localIntent.putExtra("url", url);
        localIntent.putExtra("UserGUID", UserGUID);
        localIntent.putExtra("StID", StID);
        context.startService(localIntent);
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the fragment. It
     * handles only what 300, 404 and 504 (a failed request, handled as 404); other values are
     * ignored.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On success the list is read as element 0 of the "list" parcelable array list in
                // the bundle, so the payload is a list wrapped in a one-item list. Assigning it to
                // list before setData keeps row clicks and the adapter on the same data.
                case 300:
                    try {
                        iv_noContent.setVisibility(View.GONE);
                        list.clear();
                        list = (List<Hotspot>) msg.getData().getParcelableArrayList("list").get(0);
                        mAdapter.setData(list);
                        // setData only swaps the adapter's reference, so this call is what makes
                        // the ListView redraw with the new rows.
                        mAdapter.notifyDataSetChanged();
                        mListView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 504:
                // On failure the refresh indicator stops. The empty-state image is shown only when
                // nothing has been loaded yet, so a failed refresh leaves earlier rows on screen.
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
        // The fragment reloads on every resume while a user is logged in, so coming back to this
        // page fetches current data.
        if (Assistant.getUserInfoByOrm(getActivity()) != null) {
            getData();
        }
        super.onResume();
    }

    /**
     * Rows come from whatever list setData last supplied, and getItemId returns the position
     * itself.
     */
    class MyAppealAdapter extends BaseAdapter {
        private Context context;
        private List<Hotspot> Hotspots;

        public MyAppealAdapter(Context context, List<Hotspot> Hotspots) {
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

        public View getView(int paramInt, View paramView,
                            ViewGroup paramViewGroup) {
            // Rows are recycled. A new view is inflated and its children looked up only when the
            // supplied view is null; otherwise the ViewHolder stored in the view's tag is reused.
            ViewHolder holder = null;
            if (paramView == null) {
                holder = new ViewHolder();
                paramView = LayoutInflater.from(context).inflate(
                        R.layout.mutual_list_item, null);
                holder.tv_tvContent = (TextView) paramView
                        .findViewById(R.id.tv_tvContent);
                holder.tv_tvName = (TextView) paramView
                        .findViewById(R.id.tv_tvName);
                holder.tv_tvPinglun = (TextView) paramView
                        .findViewById(R.id.tv_tvPinglun);
                holder.tv_tvLiulan = (TextView) paramView
                        .findViewById(R.id.tv_tvLiulan);
                holder.isAnswer_icon = (ImageView) paramView
                        .findViewById(R.id.isAnswer_icon);
                holder.mutual_is_pass = (ImageView) paramView
                        .findViewById(R.id.mutual_is_pass);
                paramView.setTag(holder);
            } else {
                holder = (ViewHolder) paramView.getTag();
            }
            Hotspot hotspot = this.Hotspots.get(paramInt);
            // Concatenating the Spanned from Html.fromHtml into a String keeps only its text, so
            // HTML tags are stripped and their styling dropped. The separator after the second #
            // is a full-width space.
            String str1 = "#" + hotspot.getProfessionerName() + "#" + "　"
                    + Html.fromHtml(hotspot.getCooperationContent());

            SpannableStringBuilder builder = new SpannableStringBuilder(
                    str1);
            // The coloured span ends at the name length plus 2 for the two # marks. For "#abc#" it
            // covers indices 0 to 5; the end is exclusive, so the space after it stays uncoloured.
            ForegroundColorSpan redSpan = new ForegroundColorSpan(context
                    .getResources().getColor(R.color.common_color));
            // colour the "#name#" prefix
            builder.setSpan(redSpan, 0, hotspot.getProfessionerName()
                    .length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tv_tvContent.setText(builder);
            // INVISIBLE rather than GONE hides the name but keeps its slot in the shared row
            // layout.
            holder.tv_tvName.setVisibility(View.INVISIBLE);
            holder.tv_tvPinglun.setText(hotspot.getCommentNum());
            holder.tv_tvLiulan.setText("" + hotspot.getReadNo());
            // An IsAnswer value of "1" shows the answered icon and any other value hides it, which
            // also resets a recycled row.
            if (hotspot.getIsAnswer().equalsIgnoreCase("1")) {
                holder.isAnswer_icon.setVisibility(View.VISIBLE);
            } else {
                holder.isAnswer_icon.setVisibility(View.GONE);
            }
            // The review badge is visible on every row: AuditStatus "1" selects the passed image
            // and any other value selects the unpassed one.
            if (hotspot.getAuditStatus().equalsIgnoreCase("1")) {
                holder.mutual_is_pass.setVisibility(View.VISIBLE);
                holder.mutual_is_pass
                        .setBackgroundResource(R.drawable.dt_standard_baoliao_mybaoliaolist_passedimg);
            } else {
                holder.mutual_is_pass.setVisibility(View.VISIBLE);
                holder.mutual_is_pass
                        .setBackgroundResource(R.drawable.dt_standard_baoliao_mybaoliaolist_unpassedimg);
            }
            return paramView;
        }

        /**
         * Holds a row's child views so that findViewById runs once per inflated row.
         */
        class ViewHolder {
            TextView tv_tvContent;
            TextView tv_tvName;
            TextView tv_tvPinglun;
            TextView tv_tvLiulan;
            ImageView isAnswer_icon;
            ImageView mutual_is_pass;
        }
    }
}
