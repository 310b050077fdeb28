/*
 * Shows the logged-in user's answers in a pull-to-refresh list. getData builds the request URL and
 * user string, and get_MyReply passes them to MutualService in an intent, together with a
 * Messenger that wraps mHandler, so the result comes back as a message to this fragment. The
 * handler swaps the adapter's data and ends the refresh, or shows the empty image when nothing has
 * loaded. A fetch runs on every resume and on each pull-down, in both cases only while a user is
 * stored. Tapping a row opens MutualDetailActivity for that comment's CID.
 */
package com.evnedor.dtmutual.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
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
import com.evnedor.dtmutual.model.MutualComment;
import com.evnedor.dtmutual.service.MutualAPI;
import com.evnedor.dtmutual.service.MutualService;

import java.util.ArrayList;
import java.util.List;

public class MyReplyFragment extends BaseFragment {

	private View mMainView;
	private MyReplyAdapter mAdapter;
	private PullToRefreshListView mListView;
	/**
	 * Holds the rows on screen. The handler points this field at each new result and the
	 * item-click lookup reads it, so clicks index the same list the adapter was last given.
	 */
	private List<MutualComment> list;
	private ImageView iv_noContent;

	/**
	 * A reply from MutualService arrives with what = 300 when it carries data, 404 when there is none and 504
	 * when the request failed; both end the refresh.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 300:
				try {
					iv_noContent.setVisibility(View.GONE);
					list.clear();
					// The service delivers the comment list as the first element of the parcelable
					// array list under "list". The old list is cleared first, and the field then
					// points at the new one.
					list = (List<MutualComment>) msg.getData().getParcelableArrayList("list").get(0);

					// setData only swaps the reference, so notifyDataSetChanged must follow for
					// the ListView to redraw.
					mAdapter.setData(list);
					mAdapter.notifyDataSetChanged();
					mListView.onRefreshComplete();

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 504:
			case 404:
				mListView.onRefreshComplete();

				try {
					// The empty image appears only when nothing is loaded. Rows from an earlier
					// successful fetch stay visible after a failed or empty reply.
					if (list != null && list.size() == 0) {
						iv_noContent.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			default:
				break;
			}

		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Keeps the inflated view across calls, so the views and listeners are set up once per
		// fragment instance.
		if (mMainView == null) {
			mMainView = inflater.inflate(R.layout.fragment_myconcern, container, false);
			iniView();
		}

		// A view can have only one parent, so the cached view is detached from its old container
		// before the framework attaches it again.
		ViewGroup parent = (ViewGroup) mMainView.getParent();
		if (parent != null) {
			parent.removeView(mMainView);
		}
		return mMainView;
	}

	private void iniView() {
		iv_noContent = (ImageView) mMainView.findViewById(R.id.iv_noContent);

		mListView = (PullToRefreshListView) mMainView.findViewById(R.id.lv_myconcern);
		// With refresh version 2, the list uses the alternate pull header and the end-loading
		// footer.
		if (MyApplication.RefreshVersion == 2) {
			mListView.setHeaderLayout(new PullHeaderLayout(getActivity()));
			mListView.setFooterLayout(new LoadingFooterLayout(getActivity(), PullToRefreshBase.Mode.PULL_FROM_END));
			mListView.setHasPullUpFriction(true);
		}

		ListView listview = mListView.getRefreshableView();
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The fetch starts 500 ms after the pull, and only while a user is logged in.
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

			// Pulling up starts no request.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});

		list = new ArrayList<MutualComment>();
		mAdapter = new MyReplyAdapter(getActivity(), list);
		listview.setAdapter(mAdapter);


		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

				Intent i = new Intent();
				// position counts the pull-to-refresh header row
				i.putExtra("id", list.get(position - 1).getCID());
				i.setClass(getActivity(), MutualDetailActivity.class);
				startActivity(i);

			}
		});

	}

	class MyReplyAdapter extends BaseAdapter {

		private Context context;

		private List<MutualComment> MutualComments;

		public MyReplyAdapter(Context ctx, List<MutualComment> MutualComments) {
			this.MutualComments = MutualComments;
			context = ctx;
		}

		/**
		 * Replaces the backing list without notifying the view; the caller calls
		 * notifyDataSetChanged afterwards.
		 */
		public void setData(List<MutualComment> MutualComments) {
			this.MutualComments = MutualComments;
		}

		@Override
		public int getCount() {
			return MutualComments.size();
		}

		@Override
		public Object getItem(int position) {
			return MutualComments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView tv_tvContent;
			TextView tv_tvName;
			ImageView isAnswer_icon;
			TextView tv_tvPinglun;
			TextView tv_tvLiulan;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled. A new row inflates the item layout once and caches its views in a
			// ViewHolder stored as the tag, and a reused row takes that holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.mutual_list_item, null);
				holder.tv_tvContent = (TextView) convertView.findViewById(R.id.tv_tvContent);
				holder.tv_tvName = (TextView) convertView.findViewById(R.id.tv_tvName);
				holder.tv_tvPinglun = (TextView) convertView.findViewById(R.id.tv_tvPinglun);
				holder.tv_tvLiulan = (TextView) convertView.findViewById(R.id.tv_tvLiulan);
				holder.isAnswer_icon = (ImageView) convertView.findViewById(R.id.isAnswer_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MutualComment MutualComment = MutualComments.get(position);
			// The comment content is parsed as HTML before it is shown.
			holder.tv_tvContent.setText(Html.fromHtml(MutualComment.getCommentContent()));
			holder.tv_tvName.setText(MutualComment.getUserNickName());
			holder.tv_tvPinglun.setText(MutualComment.getCommentNum());
			holder.tv_tvLiulan.setText(MutualComment.getReadNo());
			// The answer icon shows only when the flag equals "1", ignoring case. It is hidden in
			// every other case, so a recycled row does not keep an earlier row's icon.
			if(MutualComment.getIsAnswer().equalsIgnoreCase("1"))
			{
				holder.isAnswer_icon.setVisibility(View.VISIBLE);
			} else {
				holder.isAnswer_icon.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	private void getData() {
		String url = API.COMMON_URL_JS + "interface/Cooperation.ashx?action=MyAnswer&";
		// Requires a stored user, and both callers check getUserInfoByOrm first. The string is the
		// user GUID followed by "&StID=" and API.STID, and it travels in the intent's "UserGUID"
		// extra.
		String guidAndStId = Assistant.getUserInfoByOrm(getActivity()).getUserGUID()+ "&StID=" + API.STID;
		get_MyReply(getActivity(), url, guidAndStId, new Messenger(mHandler));

	}

	@Override
	public void onResume() {
		// Refetching on every resume updates the list after returning from the detail screen or
		// from login.
		if(Assistant.getUserInfoByOrm(getActivity())!=null)
		{
			getData();
		}
		super.onResume();
	}

	public void get_MyReply(Context context, String url, String UserGUID, Messenger messenger) {
		Intent localIntent = new Intent(context, MutualService.class);
		// MutualService reads the number under "api" and the Messenger under
		// MutualAPI.MUTUAL_MYREPLY_MESSAGE; the Messenger is how results reach mHandler.
		localIntent.putExtra("api", 202);
		localIntent.putExtra(MutualAPI.MUTUAL_MYREPLY_MESSAGE, messenger);
		localIntent.putExtra("url", url);
		localIntent.putExtra("UserGUID", UserGUID);
		context.startService(localIntent);
	}

}
