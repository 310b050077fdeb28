package com.evnedor.newslib3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.model.NewsListModel;
import com.evnedor.newslib3.R;
import com.evnedor.newslib3.adapter.RecyclerViewAdapter;
import com.evnedor.newslib3.tool.HttpRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One channel's news feed (a Fragment): its rows in their styles (pictures, groups, polls, ...),
 * pull to refresh and load more; a row opens its page. The county channel shows the chosen county
 * on top, which opens the county picker (its result goes to the hosting activity).
 */
public class NewsActivity extends BaseFragment {

	/** "1" hides the county line. */
	public String isGone = "";
	private String lanmuID;
	private String cityName;
	/** 0: load as soon as the page is shown; 1: load when initData asks. */
	private int refreshType = 1;
	private boolean loaded = false;
	private String state = "";
	private ChangeCityListener listener;
	private List<NewsListModel> list = new ArrayList<NewsListModel>();
	private RecyclerViewAdapter adapter;
	private SmartRefreshLayout refreshLayout;
	private TextView tvCity;

	public interface ChangeCityListener {
		void onChangeCity(String name);
	}

	public void setLanmuID(String lanmuID) {
		this.lanmuID = lanmuID;
	}

	public void setListener(ChangeCityListener listener) {
		this.listener = listener;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
		showCity();
		if (listener != null) {
			listener.onChangeCity(cityName);
		}
	}

	/** 0 reloads the page now (or as soon as it is shown); 1 leaves loading to initData. */
	public void refresh(int type) {
		refreshType = type;
		if (type == 0 && refreshLayout != null) {
			load("");
		}
	}

	/** Loads the page once it is shown, unless it already has. */
	public void initData() {
		if (refreshLayout != null && !loaded) {
			load("");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_activity, container, false);
		if (lanmuID == null && getArguments() != null) {
			lanmuID = getArguments().getString("lanmuid");
		}
		tvCity = (TextView) view.findViewById(R.id.tv_city);
		tvCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CityHotImgActivity.class);
				intent.putExtra("CityID", lanmuID);
				getActivity().startActivityForResult(intent, 0);
			}
		});
		showCity();
		adapter = NewsThemeActivity.topicList(view, list);
		refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				load("");
			}
		});
		refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				load("up");
			}
		});
		if (refreshType == 0 || (getArguments() != null && getArguments().getBoolean("isInite"))) {
			load("");
		}
		return view;
	}

	private void showCity() {
		if (tvCity != null) {
			tvCity.setVisibility(cityName != null && !"1".equals(isGone) ? View.VISIBLE : View.GONE);
			tvCity.setText(cityName);
		}
	}

	/** The newest rows, or with "up" the rows after those shown. */
	private void load(String type) {
		loaded = true;
		state = type;
		String url = API.COMMON_URL + ("up".equals(type) ? "interface/NewsChildAPI.ashx?action=GetNewsChildUpList"
				: "interface/NewsChildAPI.ashx?action=GetNewsChildDownList");
		HttpRequest.get_new_list(getActivity(), url, "10", lanmuID, API.sign, "up".equals(type) ? "" + list.size() : "",
				type, new Messenger(handler));
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (refreshLayout == null || getActivity() == null) {
				return;
			}
			refreshLayout.finishRefresh();
			refreshLayout.finishLoadmore();
			if (msg.what == 1111) {
				List<NewsListModel> rows = (List<NewsListModel>) msg.getData().getParcelableArrayList("list").get(0);
				if (!"up".equals(state)) {
					list.clear();
				}
				list.addAll(rows);
				adapter.notifyDataSetChanged();
			}
			if (msg.obj != null && msg.obj.toString().length() > 0) {
				Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	};
}
