/*
 * Shows a topic's news list as a Fragment. The topic id comes through setLanmuID, survives
 * recreation through the saved state, and goes into the request sent from onCreateView. The reply
 * reaches handler through a Messenger and is passed to showTopic, which refills the same list
 * object that topicList's adapter holds. Both helpers are static and take everything they touch as
 * arguments.
 */
package com.evnedor.newslib3.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.UsercenterAPI;
import com.evnedor.base.model.NewsListModel;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.utils.LoadImageTool;
import com.evnedor.newslib3.R;
import com.evnedor.newslib3.adapter.RecyclerViewAdapter;
import com.evnedor.newslib3.api.NewListAPI;
import com.evnedor.newslib3.service.NewsHttpService;
import com.evnedor.newslib3.tool.StartActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic's page (a Fragment): its picture (argument "ChannelLogo") and its news in groups, each
 * group with a "more" link; a row opens its page.
 */
public class NewsThemeActivity extends BaseFragment {

	private String lanmuID;
	private List<NewsListModel> list = new ArrayList<NewsListModel>();
	private RecyclerViewAdapter adapter;

	public void setLanmuID(String lanmuID) {
		this.lanmuID = lanmuID;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The setter's value wins; the saved one is used only when the fragment was recreated
		// without the setter being called.
		if (lanmuID == null && savedInstanceState != null) {
			lanmuID = savedInstanceState.getString("lanmuID");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("lanmuID", lanmuID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_topic_list, container, false);
		view.findViewById(R.id.title_bar).setVisibility(View.GONE);
		// Without arguments or without a logo, the picture view keeps the visibility its layout
		// gives it.
		String logo = getArguments() == null ? null : getArguments().getString("ChannelLogo");
		if (!TextUtils.isEmpty(logo)) {
			ImageView iv = (ImageView) view.findViewById(R.id.iv_channelLogo);
			iv.setVisibility(View.VISIBLE);
			LoadImageTool.loadimage(logo, iv);
		}
		adapter = topicList(view, list);
		UserInfoModel user = Assistant.getUserInfoByOrm(getActivity());
		// The user's GUID follows the "=" and is empty when nobody is logged in. With no user and
		// lanmuID "12", the URL ends "=&ThemeID=12".
		String url = UsercenterAPI.GET_THEME_LIST_URL + "=" + (user == null ? "" : user.getUserGUID()) + "&ThemeID=" + lanmuID;
		requestData(getActivity(), url, new Messenger(handler), NewListAPI.NEWTOPICE_API, NewListAPI.NEWTOPICE_MESSAGE,
				NewsHttpService.class);
		return view;
	}

	/** The list of news rows in the layout's RecyclerView; a row opens its page. */
	static RecyclerViewAdapter topicList(View view, final List<NewsListModel> list) {
		final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
		RecyclerViewAdapter adapter = new RecyclerViewAdapter(view.getContext(), list);
		adapter.setOnItemClickLitener(new RecyclerViewAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View v, int position) {
				// list.get reads the list at click time, so after a refill the row's current item
				// opens.
				StartActivity.toLanmu(recyclerView.getContext(), list.get(position));
			}
		});
		recyclerView.setAdapter(adapter);
		return adapter;
	}

	/** Shows the rows of a topic reply (what = the request's api), or its note. */
	static void showTopic(Message msg, int api, List<NewsListModel> list, RecyclerViewAdapter adapter, View view) {
		// The service sends what equal to the api only for a non-empty list. An empty list or a
		// failure comes as 404 with a note, which is shown as a toast.
		if (msg.what == api) {
			list.clear();
			list.addAll((List<NewsListModel>) msg.getData().getParcelableArrayList("list").get(0));
			adapter.notifyDataSetChanged();
		} else if (msg.obj != null) {
			Toast.makeText(view.getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply that arrives after the view is gone is dropped, since showTopic needs the
			// view for its context.
			if (getView() != null) {
				showTopic(msg, NewListAPI.NEWTOPICE_API, list, adapter, getView());
			}
		}
	};
}
