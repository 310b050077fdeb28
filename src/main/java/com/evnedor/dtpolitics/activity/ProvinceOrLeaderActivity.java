/*
 * Shows a pickable list and hands the user's choice back to the calling screen as a result code
 * and extras. Which list it shows depends on the launch intent. With a "PoliticsTypeOne" extra, it
 * shows a fixed array of politics types. Otherwise it shows the child areas or leaders under
 * "cityParentId": cached database rows appear first, then a background service answers through a
 * Messenger wrapping the handler with message 301, which replaces them. A tap returns result 1, 2,
 * 3 or 4, or opens another instance one level deeper, whose result 3 onActivityResult relays
 * upward.
 */
package com.evnedor.dtpolitics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtpolitics.R;
import com.evnedor.dtpolitics.adapter.ProvinceAreaLeaterAdapter;
import com.evnedor.dtpolitics.model.ProvinceAreaModel;
import com.evnedor.dtpolitics.service.WenZhengAPI;
import com.evnedor.dtpolitics.service.WenZhengHttpService;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * (省市、领导)、政治类型列表
 */

public class ProvinceOrLeaderActivity extends BaseActivity {
	/**
	 * Created while the activity is constructed, so messages are handled on the UI thread; any
	 * `what` other than 301 is ignored.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 301:
				// The service is expected to put the whole area list as element 0 of the "list"
				// parcelable array, so that element is cast to the list itself.
				SourceDateList = (List<ProvinceAreaModel>) msg.getData().getParcelableArrayList("list").get(0);
				setDateToCity(SourceDateList);

				break;
			}
		}

	};
	/** 第一级列表 */
	private ListView cityListView;
	private ImageButton btn_return; // 返回按钮
	private RuntimeExceptionDao<ProvinceAreaModel, String> areaDao;
	/**
	 * Holds the cached rows first and is then replaced by the list the service returns.
	 */
	private List<ProvinceAreaModel> SourceDateList;
	private ProvinceAreaLeaterAdapter adapter;
	/**
	 * Only filled in type mode; the type branch of the click handler indexes it by row position.
	 */
	private List<String> liststr;
	/**
	 * Assigned at the end of initViews; taps that arrive while it is null do nothing.
	 */
	private Intent intent;
	/**
	 * A null value means the top level, which getCacheData queries as rows whose "ParentID" is
	 * null.
	 */
	private String cityParentId;
	private String cityName;
	private TextView wenzheng_city_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 始终隐藏软键盘
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wenzheng_area_leader);
		// The DAO can be null; getCacheData checks for that before querying.
		areaDao = getHelper().getMode(ProvinceAreaModel.class);
		initViews();
	}

	private void initViews() {
		cityListView = (ListView) findViewById(R.id.wenzheng_leader_list);
		wenzheng_city_title = (TextView) findViewById(R.id.wenzheng_city_title);
		btn_return = (ImageButton) findViewById(R.id.btn_return);
		SourceDateList = new ArrayList<ProvinceAreaModel>();
		if (getIntent() != null && getIntent().hasExtra("cityParentId")) {
			cityParentId = getIntent().getStringExtra("cityParentId");
			cityName = getIntent().getStringExtra("cityName");
			wenzheng_city_title.setText(cityName);
		}
		btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Modes are tested in order, so "localsearch2" wins when both it and
				// "PoliticsTypeOne" are present.
				if (intent != null) {
					if (intent.hasExtra("localsearch2")) {// 仅用在搜索类别选择
						Intent intentback = new Intent(ProvinceOrLeaderActivity.this, ProvinceAreaActivity.class);
						intentback.putExtra("provinceID", ((ProvinceAreaModel) adapter.getItem(position)).getID());
						intentback.putExtra("provinceName",
								((ProvinceAreaModel) adapter.getItem(position)).getPoliticsAreaName());
						setResult(4, intentback);
						ProvinceOrLeaderActivity.this.finish();
					} else if (intent.hasExtra("PoliticsTypeOne")) {
						Intent intentback = new Intent(ProvinceOrLeaderActivity.this, AskQuestionActivity.class);
						// The type is sent as its row index, so the third row gives "2".
						intentback.putExtra("PoliticsType", position + "");
						intentback.putExtra("PoliticsTypeName", liststr.get(position) + "");
						// Only "1" yields result 1; any other value, including null, yields result
						// 2.
						if ("1".equals(intent.getStringExtra("PoliticsTypeOne"))) {
							ProvinceOrLeaderActivity.this.setResult(1, intentback);
						} else {
							ProvinceOrLeaderActivity.this.setResult(2, intentback);
						}
						ProvinceOrLeaderActivity.this.finish();
					} else {
						// Any flag other than the exact string "False", null included, marks the
						// row as final and it is returned with result 3; a "False" row opens its
						// children instead.
						if (!"False".equals(((ProvinceAreaModel) adapter.getItem(position)).getIsChoose())) {
							// The launch intent is reused, so its original extras travel back
							// along with the new ID and name.
							getIntent().setClass(ProvinceOrLeaderActivity.this, ProvinceAreaActivity.class);
							getIntent().putExtra("cityParentId",
									((ProvinceAreaModel) adapter.getItem(position)).getID());
							getIntent().putExtra("cityName",
									((ProvinceAreaModel) adapter.getItem(position)).getPoliticsAreaName());
							setResult(3, getIntent());
							finish();
						} else {
							// This local variable shadows the field, so the field still points at
							// the launch intent.
							Intent intent = new Intent(ProvinceOrLeaderActivity.this, ProvinceOrLeaderActivity.class);
							intent.putExtra("cityParentId",
									((ProvinceAreaModel) adapter.getItem(position)).getID());
							intent.putExtra("cityName",
									((ProvinceAreaModel) adapter.getItem(position)).getPoliticsAreaName());
							// Request code 3 pairs with onActivityResult, which passes a deeper
							// result 3 up the chain of screens.
							startActivityForResult(intent, 3);
						}
					}
				}
			}
		});
		intent = getIntent();
		if (intent != null) {
			if (!intent.hasExtra("PoliticsTypeOne")) {
				// Cache first gives an immediate list; the network reply then replaces it through
				// message 301.
				getCacheData();
				getAreaDateByParentId(cityParentId);
			} else {
				liststr = new ArrayList<String>();
				if ("1".equals(intent.getStringExtra("PoliticsTypeOne"))) {
					for (String str : getResources().getStringArray(R.array.PoliticsTypeOne)) {
						liststr.add(str);
					}
					cityListView.setAdapter(new ArrayAdapter<String>(ProvinceOrLeaderActivity.this,
							R.layout.wenzheng_province_area_leater_item, R.id.title, liststr));
					wenzheng_city_title.setText("领域");
				} else {
					for (String str : getResources().getStringArray(R.array.PoliticsTypeTwo)) {
						liststr.add(str);
					}
					cityListView.setAdapter(new ArrayAdapter<String>(ProvinceOrLeaderActivity.this,
							R.layout.wenzheng_province_area_leater_item, R.id.title, liststr));
					wenzheng_city_title.setText("类型");
				}

			}
		} else {
			getCacheData();
			getAreaDateByParentId(cityParentId);
		}
	}

	/** A choice made on a level below is handed on up, as this level's own (result 3). */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other results, such as the 0 from a back press, keep this level open so the user can
		// pick again.
		if (resultCode == 3 && data != null) {
			setResult(3, data);
			finish();
		}
	}

	public void setDateToCity(List<ProvinceAreaModel> list) {
		// A null or empty list keeps the current adapter, so an empty reply leaves the cached rows
		// on screen.
		if (list != null && list.size() > 0) {
			adapter = new ProvinceAreaLeaterAdapter(this, list);
			cityListView.setAdapter(adapter);
		}
	}

	public void getAreaDateByParentId(String ParentID) {
		// When offline, nothing is requested and only the cache is shown.
		if (Assistant.IsContectInterNet2(this)) {
			getWenZhengLeaderByArea(this, WenZhengAPI.WENZHENG_PROVINCE_AREA_LIST_API_URL, ParentID,
					new Messenger(handler));
		}
	}

	/** 启动服务按上级ID获取地区/领导列表 **/
	public void getWenZhengLeaderByArea(Context paramContext, String url, String ParentID, Messenger paramMessenger) {
		Intent localIntent = new Intent(paramContext, WenZhengHttpService.class);
		// The service reads the API key, reply Messenger, parent ID and URL from these extras.
		localIntent.putExtra("api", WenZhengAPI.WENZHENG_PROVINCE_AREA_LIST_API);
		localIntent.putExtra(WenZhengAPI.WENZHENG_PROVINCE_AREA_MESSAGE, paramMessenger);
		localIntent.putExtra("ParentID", ParentID);
		localIntent.putExtra("url", url);
		paramContext.startService(localIntent);
	}

	/** 获取缓存数据 **/
	public void getCacheData() {
		if (areaDao != null && areaDao.isTableExists()) {
			List<ProvinceAreaModel> list = null;
			if (cityParentId != null) {
				list = areaDao.queryForEq("ParentID", cityParentId);
			} else {
				try {
					list = areaDao.queryBuilder().where().isNull("ParentID").query();
				} catch (SQLException e) {
					// A failed query is treated the same as an empty cache.
					list = null;
				}
			}
			// The list is cleared even when the query returns nothing, and the adapter is set only
			// when rows exist.
			SourceDateList.clear();
			if (list != null && list.size() > 0) {
				SourceDateList.addAll(list);
				setDateToCity(SourceDateList);
			}
		}
	}

}
