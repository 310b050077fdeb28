/*
 * Lets the user manage news channel subscriptions: a drag grid shows subscribed channels from the
 * user-channel table, and a second grid shows server channels not yet subscribed. Tapping an item
 * moves it between the two lists and between the user and more-channel tables. Loading goes
 * through ADHttpService, which replies through a Messenger. Online startup sends a first request
 * answered to handler2, which then loads the subscribed list and sends a second request answered
 * to handler. Offline startup goes straight to those two steps. handler applies every UI update by
 * message code, and back rewrites the user table in grid order.
 */
package com.evnedor.newslib3.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.api.NewsAPI;
import com.evnedor.base.database.DataBaseHelper;
import com.evnedor.base.model.UserChannelModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.base.view.DragGridView;
import com.evnedor.newslib3.R;
import com.evnedor.newslib3.adapter.ListViewAdapter;
import com.evnedor.newslib3.adapter.TitltAdapter;
import com.evnedor.newslib3.model.MoreChannelModel;
import com.evnedor.newslib3.model.NewsChannelModel;
import com.evnedor.newslib3.service.ADHttpService;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义选择频道
 */
public class PinDaoActivity extends BaseActivity implements
		AdapterView.OnItemClickListener
{
	private DragGridView mGridView;
	private GridView moreChannelGrid;// 更多频道gridview
	private TitltAdapter adapter;
	private ListViewAdapter adapter2;// 更多频道的适配器
	/**
	 * Subscribed channels behind the drag grid; created empty in initView before any request
	 * starts, and filled by getDataBase, which buildMoreChannels relies on when a server reply
	 * arrives.
	 */
	private List<UserChannelModel> channelBeans;
	/**
	 * Unsubscribed channels shown in the more grid; rebuilt by buildMoreChannels and edited in
	 * place by both click handlers, so its positions match the more grid's positions.
	 */
	private List<MoreChannelModel> pinDaoInfos1 = new ArrayList<MoreChannelModel>();// 更多栏目频道
	private DataBaseHelper databaseHelper;
	RuntimeExceptionDao<NewsChannelModel, String> new_channe;
	RuntimeExceptionDao<UserChannelModel, String> user_channe;
	RuntimeExceptionDao<MoreChannelModel, String> more_channe;
	/**
	 * Latest channel list from the server, replaced as a whole by handler codes 0 and 1.
	 */
	private List<NewsChannelModel> fuwuqi_data = new ArrayList<NewsChannelModel>();// 获取新闻栏目信息
	public static boolean isSelectType = false;
	private NewsChannelModel bean;
	private TextView title_bar;// 顶部标题

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pindao_main);
		databaseHelper = getHelper();// 获得数据库对象
		new_channe = databaseHelper.getMode(NewsChannelModel.class);
		user_channe = databaseHelper.getMode(UserChannelModel.class);
		more_channe = databaseHelper.getMode(MoreChannelModel.class);
		initView();
		if (Assistant.IsContectInterNet2(this))
		{
			getlanmu2();
		}
		else
		{
			getDataBase();
			getData();
		}
	}

	/**
	 * Receives the channel list from ADHttpService (codes 0 and 1, where 0 also toasts msg.obj,
	 * and 3 for failure) plus the activity's own refresh codes: 77 rebuilds the subscribed adapter
	 * from channelBeans, 11 refreshes both grids after a removal, and 2324 warns that a channel
	 * cannot be removed.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				// The service puts the channel list as the first element of the parcelable list
				// stored under "list".
				List lists2 = msg.getData().getParcelableArrayList("list");
				List<NewsChannelModel> arrs3 = (ArrayList<NewsChannelModel>) lists2.get(0);
				fuwuqi_data.clear();
				fuwuqi_data.addAll(arrs3);
				// buildMoreChannels matches against channelBeans, so the subscribed list has to be loaded before
				// a server reply lands here.
				buildMoreChannels();// 从服务器中跟数据库对比后得到更多频道栏目内容
				adapter2 = new ListViewAdapter(PinDaoActivity.this,
						pinDaoInfos1);
				moreChannelGrid.setAdapter(adapter2);
				adapter2.notifyDataSetChanged();// 更多栏目gridVIew数据更新
				String toast = (String) msg.obj;
				Toast.makeText(PinDaoActivity.this, toast, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				List lists = msg.getData().getParcelableArrayList("list");
				List<NewsChannelModel> arrs = (ArrayList<NewsChannelModel>) lists.get(0);
				fuwuqi_data.clear();
				fuwuqi_data.addAll(arrs);
				buildMoreChannels();// 从服务器中跟数据库对比后得到更多频道栏目内容
				adapter2 = new ListViewAdapter(PinDaoActivity.this,
						pinDaoInfos1);
				moreChannelGrid.setAdapter(adapter2);
				adapter2.notifyDataSetChanged();// 更多栏目gridVIew数据更新
				break;
			case 11:
				// Only a subscribed-grid click sends 11, so adapter exists; adapter2 may not exist
				// yet if the server list has not arrived.
				if (adapter2 != null)
				{
					adapter2.notifyDataSetChanged();// 更多栏目gridVIew数据更新
				}
				adapter.notifyDataSetChanged();
				break;
			case 2324:
				Toast.makeText(PinDaoActivity.this, "该频道不能取消", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(PinDaoActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			case 77:
				// A new adapter is built each time so that it wraps the current channelBeans after
				// clicks and reloads.
				adapter = new TitltAdapter(PinDaoActivity.this, channelBeans);
				mGridView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	};
	/**
	 * Reply target for the first request in onCreate; the reply's content is ignored, and any
	 * message only starts the database load followed by the second request, whose reply goes to
	 * handler.
	 */
	private Handler handler2 = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			getDataBase();
			getData();
		}
	};

	// 获取新闻栏目信息服务
	public void getlanmu2()
	{
		String url = API.COMMON_URL
				+ "interface/NewsChannelAPI.ashx?action=GetNewsChannelList";
		String stID = API.STID;
		String newsparent = Assistant.NEWS_PARENTER;
		String sign = API.sign;
		get_news_lanmu(PinDaoActivity.this, url, stID, newsparent, sign,
				new Messenger(handler2));
	}

	/**
	 * Starts ADHttpService with the API selector, the request parameters and the Messenger the
	 * service answers through; the result arrives later on that Messenger's handler.
	 */
	public void get_news_lanmu(Context paramContext, String url, String stid,
			String parent, String sign, Messenger paramMessenger)
	{
		Intent localIntent = new Intent(paramContext, ADHttpService.class);
		localIntent.putExtra("api", NewsAPI.NEW_LANMU_API);
		localIntent.putExtra(NewsAPI.NEW_LANMU_MESSAGE, paramMessenger);
		localIntent.putExtra("url", url);
		localIntent.putExtra("stID", stid);
		localIntent.putExtra("parentID", parent);
		localIntent.putExtra("sign", sign);
		paramContext.startService(localIntent);
	}

	/**
	 * Keeps only server channels whose name matches no subscribed channel, so matching is by name,
	 * not ID. Example: subscribed {A, B} and server {A, B, C, D} give the more list {C, D} in
	 * server order, each copied field by field into a MoreChannelModel.
	 */
	public void buildMoreChannels()
	{
		ArrayList<String> subscribedNames = new ArrayList<String>();
		for (UserChannelModel cb : channelBeans)
		{
			subscribedNames.add(cb.getChannelName());
		}
		pinDaoInfos1.clear();
		for (int i = 0; i < fuwuqi_data.size(); i++)
		{
			if (!subscribedNames.contains(fuwuqi_data.get(i).getChannelName()))
			{
				NewsChannelModel model = fuwuqi_data.get(i);
				MoreChannelModel m = new MoreChannelModel();
				m.setChannelName(model.getChannelName());
				m.setID(model.getID());
				m.setImageUrl(model.getImageUrl());
				m.setIsAd(model.getIsAd());
				m.setIsTopic(model.getIsTopic());
				m.setIsDel(model.getIsDel());
				m.setIsShowHome(model.getIsShowHome());
				m.setShowOrder(model.getShowOrder());
				m.setIsHtml(model.getIsHtml());
				m.setChannelUrl(model.getChannelUrl());
				m.setEnChName(model.getEnChName());
				m.setBigFont(model.getBigFont());
				pinDaoInfos1.add(m);
			}
			Log.i("sdfsdf", pinDaoInfos1.size() + "");
		}
	}

	/**
	 * Loads subscribed channels with IsDel "True" first, then those with "False", so channels that
	 * cannot be removed lead the grid; either way code 77 refreshes the grid, which stays empty if
	 * a query returned null.
	 */
	private void getDataBase()
	{
		List<UserChannelModel> item = user_channe.queryForEq("IsDel", "True");
		List<UserChannelModel> item1 = user_channe.queryForEq("IsDel", "False");
		if (item != null && item1 != null)
		{
			channelBeans.clear();
			for (UserChannelModel info : item)
			{
				channelBeans.add(info);
			}
			for (UserChannelModel info : item1)
			{
				channelBeans.add(info);
			}
			handler.sendEmptyMessage(77);
		}
		else
		{
			channelBeans.clear();
			handler.sendEmptyMessage(77);
		}
	}

	/** 获得数据 */
	private void getData()
	{
		String url = API.COMMON_URL
				+ "interface/NewsChannelAPI.ashx?action=GetNewsChannelList";
		String stID = API.STID;
		String newsparent = Assistant.NEWS_PARENTER;
		String sign = API.sign;
		// Unlike getlanmu2, this request replies straight to handler, which fills the more-channel
		// grid.
		get_news_lanmu(PinDaoActivity.this, url, stID, newsparent, sign,
				new Messenger(handler));
	}

	private void initView()
	{
		title_bar = (TextView) findViewById(R.id.titlebar_title);
		title_bar.setText("订阅频道");
		TextView back = (TextView) findViewById(R.id.titl_back);
		RelativeLayout rela_back = (RelativeLayout) findViewById(R.id.rela_titl_back);
		back.setVisibility(View.VISIBLE);
		rela_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 取消或者确定频道，并保存在数据库中
				if (null != adapter)
				{
					// adapter exists only after the first code 77, so until the database load has
					// run, back shows a loading toast instead of saving.
					int count = adapter.getCount();
					ArrayList<UserChannelModel> tem = new ArrayList<UserChannelModel>();
					for (int x = 0; x < count; x++)
					{
						tem.add(adapter.getItem(x));
					}
					// Every grid item is deleted and then created again, so the rows are
					// re-inserted in the drag grid's current order; channels no longer in the grid
					// are not touched here because a tap already removed their rows.
					for (UserChannelModel u : tem)
					{
						if (user_channe.idExists(u.getID()))
						{
							user_channe.delete(u);
						}
					}
					for (UserChannelModel u : tem)
					{
						if (!user_channe.idExists(u.getID()))
						{
							user_channe.create(u);
						}
					}
					try
					{
						// The caller's "other" extra picks the exit: "index" opens the home action
						// and "other" returns result code 20; a missing extra throws into the
						// catch, which also finishes.
						String strType = getIntent().getStringExtra("other");
						if (strType.equals("index"))
						{
							Intent intent = new Intent();
							intent.setAction(basePackage + "home");
							intent.putExtra("CHI", "CHI");
							startActivity(intent);
						}
						else if (strType.equals("other"))
						{
							setResult(20, null);
						}
						finish();
					} catch (Exception e)
					{
						finish();
					}
				}
				else
				{
					Toast.makeText(PinDaoActivity.this, "数据加载中请稍后", Toast.LENGTH_SHORT).show();
				}
			}
		});// onclick
		channelBeans = new ArrayList<UserChannelModel>();
		mGridView = (DragGridView) findViewById(R.id.mGridView);
		moreChannelGrid = (GridView) findViewById(R.id.listView);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 在手指长安后拖动的过程中，item拖动的时候背景透明
		moreChannelGrid.setCacheColorHint(0);
		mGridView.setOnItemClickListener(this);
		moreChannelGrid
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(
							android.widget.AdapterView<?> parent,
							View view, int position,
							long rowId)
					{
						String name = pinDaoInfos1.get(position)
								.getChannelName();
						String id = pinDaoInfos1.get(position).getID()
								+ "";
						String isAd = pinDaoInfos1.get(position)
								.getIsAd();
						Log.i("======================", id);
						// Copies the tapped more-channel into a user channel, stores it if its ID
						// is new, and drops it from the more table, so the move is saved at once.
						UserChannelModel u = new UserChannelModel();
						MoreChannelModel m = pinDaoInfos1
								.get(position);
						u.setChannelName(m.getChannelName());
						u.setID(m.getID());
						u.setImageUrl(m.getImageUrl());
						u.setIsAd(m.getIsAd());
						u.setIsShowHome(m.getIsShowHome());
						u.setIsTopic(m.getIsTopic());
						u.setIsDel(m.getIsDel());
						u.setShowOrder(m.getShowOrder());
						u.setIsHtml(m.getIsHtml());
						u.setChannelUrl(m.getChannelUrl());
						u.setEnChName(m.getEnChName());
						u.setBigFont(m.getBigFont());
						if (user_channe.isTableExists()
								&& !user_channe.idExists(u.getID()))
						{
							user_channe.create(u);
						}
						if (more_channe.isTableExists()
								&& more_channe.idExists(u.getID()))
						{
							more_channe.deleteById(u.getID());
						}
						// Both in-memory lists change too; removing by position keeps pinDaoInfos1
						// aligned with the grid, and code 77 rebuilds the subscribed adapter.
						channelBeans.add(u);
						pinDaoInfos1.remove(position);
						adapter2.notifyDataSetChanged();// 更多栏目gridVIew数据更新
						handler.sendEmptyMessage(77);
					}
				});
	}

	/**
	 * Handles a tap in the subscribed grid, where the channel's stored row decides the outcome. No
	 * row, or IsDel equal to "True", means the channel cannot be removed, and code 2324 shows a
	 * toast. Otherwise the row moves from the user table to the more table, the channel moves from
	 * channelBeans to the end of pinDaoInfos1, and code 11 refreshes both grids.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId)
	{
		String key = channelBeans.get(position).getChannelName();
		UserChannelModel select = null;
		if (channelBeans.get(position) != null
				&& channelBeans.get(position).getID() != null)
		{
			if (user_channe.isTableExists()
					&& user_channe.idExists(channelBeans.get(position).getID()))
			{
				select = user_channe.queryForId(channelBeans.get(position)
						.getID());
			}
		}
		if (select == null)
		{
			handler.sendEmptyMessage(2324);
		}
		else
		{
			if ("True".equals(select.getIsDel()))
			{
				handler.sendEmptyMessage(2324);
			}
			else
			{
				if (user_channe.isTableExists()
						&& user_channe.idExists(channelBeans.get(position)
								.getID()))
				{
					user_channe.delete(channelBeans.get(position));
				}
				channelBeans.remove(position);
				// Built from the stored row rather than the list item, so the more-grid entry
				// carries the database values.
				MoreChannelModel info = new MoreChannelModel();
				info.setChannelName(select.getChannelName());
				info.setID(select.getID());
				info.setIsShowHome(select.getIsShowHome());
				info.setIsTopic(select.getIsTopic());
				info.setImageUrl(select.getImageUrl());
				info.setIsAd(select.getIsAd());
				info.setShowOrder(select.getShowOrder());
				info.setIsDel(select.getIsDel());
				info.setIsHtml(select.getIsHtml());
				info.setChannelUrl(select.getChannelUrl());
				info.setEnChName(select.getEnChName());
				info.setBigFont(select.getBigFont());
				if (user_channe.isTableExists()
						&& user_channe.idExists(select.getID()))
				{
					user_channe.deleteById(select.getID());
				}
				if (more_channe.isTableExists()
						&& !more_channe.idExists(select.getID()))
				{
					more_channe.create(info);
				}
				// Appended, so a removed channel shows last in the more grid rather than in server
				// order.
				pinDaoInfos1.add(info);
				handler.sendEmptyMessage(11);
			}
		}
	}
}
