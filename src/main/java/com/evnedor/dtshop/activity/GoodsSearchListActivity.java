/*
 * Shows the goods matching a search query. onCreate reads the query from the launching intent's
 * "search_et" extra, shows it in the header, and starts GoodsHttpService with an intent that
 * carries the query and a Messenger wrapping mHandler. Replies come back through that Messenger to
 * mHandler: what 1 replaces the rows behind the adapter, and what -1 shows a toast. Tapping a row
 * opens GoodsDetailActivity for that item. The search bar reopens GoodsSearchActivity, and the
 * return button closes the screen.
 */
package com.evnedor.dtshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.adapter.GoodsSerachListAdapter;
import com.evnedor.dtshop.api.GoodsAPI;
import com.evnedor.dtshop.model.GoodsListModel;
import com.evnedor.dtshop.service.GoodsHttpService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class GoodsSearchListActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {

	// ListView
	private ListView mListView;
	private GoodsSerachListAdapter mAdapter = null;
	/**
	 * Backing list handed to the adapter; it is refilled in place so the adapter keeps seeing the
	 * same list object.
	 */
	private List<GoodsListModel> goodsList = new ArrayList<GoodsListModel>();
	/**
	 * Replaced by the list carried in each successful reply.
	 */
	private List<GoodsListModel> goodsTempList = new ArrayList<GoodsListModel>();
	private TextView goodssearch_list_search_et1;
	private String str = null;
	private RelativeLayout goodssearch_list_search;
	private ImageButton goodssearch_list_return;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_search_list);
		str = getIntent().getStringExtra("search_et");
		mListView = (ListView) findViewById(R.id.goodssearch_list_xlistview);
		goodssearch_list_search_et1 = (TextView) findViewById(R.id.goodssearch_list_search_et1);
		goodssearch_list_return = (ImageButton) findViewById(R.id.goodssearch_list_return);
		goodssearch_list_search_et1.setText("当前搜索： " + str);
		mAdapter = new GoodsSerachListAdapter(this, goodsList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		try {
			// The query is URL-encoded as UTF-8 before it goes to the service, and "1" is passed
			// as the sign value. Every Java platform must support UTF-8, so the catch below is not
			// expected to run.
			get_Search_GoodsList(this, GoodsAPI.API_GOODS_SEARCH_GOODSLIST_URL,
					URLEncoder.encode(str, "utf-8"),
					API.STID, "1", new Messenger(mHandler));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		goodssearch_list_search = (RelativeLayout) findViewById(R.id.goodssearch_list_search);
		goodssearch_list_search.setOnClickListener(this);
		goodssearch_list_return.setOnClickListener(this);
	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread, where the adapter may be notified.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				Toast.makeText(GoodsSearchListActivity.this, "未查询到数据",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				goodsTempList.clear();
			
				// The bundle's "list" entry is a parcelable list whose first element is itself the
				// list of goods models; the cast is unchecked.
				goodsTempList = (List<GoodsListModel>) msg.getData().getParcelableArrayList("list").get(0);
				// Clear and addAll rather than reassigning, so the adapter's reference stays valid
				// before notifyDataSetChanged redraws it.
				goodsList.clear();
				goodsList.addAll(goodsTempList);
				mAdapter.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(this, GoodsDetailActivity.class);
		// The clicked position indexes goodsList directly, the same list the adapter shows.
		intent.putExtra("goodsId", goodsList.get(arg2).getID());
		startActivity(intent);
	}

	/**
	 * 启动服务请求搜索商品列表
	 * 
	 * @param context
	 * @param url
	 * @param messenger
	 */
	public void get_Search_GoodsList(Context context, String url,
			String Search, String StID, String sign, Messenger messenger) {
		// Packs every argument into extras for GoodsHttpService; the Messenger goes under
		// GOODS_SEARCH_GOODSLIST_MESSAGE, so replies reach whichever handler it wraps.
		Intent intent = new Intent(context, GoodsHttpService.class);
		intent.putExtra("api", GoodsAPI.GOODS_SEARCH_GOODSLIST_API);
		intent.putExtra(GoodsAPI.GOODS_SEARCH_GOODSLIST_MESSAGE, messenger);
		intent.putExtra("url", url);
		intent.putExtra("Search", Search);
		intent.putExtra("StID", StID);
		intent.putExtra("sign", sign);
		context.startService(intent);
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == R.id.goodssearch_list_search) {
			// Reuses the launching intent, so its "search_et" extra travels to
			// GoodsSearchActivity; finish then removes this list from the back stack.
			Intent intent = getIntent();
			intent.setClass(this, GoodsSearchActivity.class);
			startActivity(intent);
			finish();
		} else if (id == R.id.goodssearch_list_return) {
			finish();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs the search again with the "search_et" value from the returned data.
		get_Search_GoodsList(this, GoodsAPI.API_GOODS_SEARCH_GOODSLIST_URL,
				data.getStringExtra("search_et"),
				API.STID, "1", new Messenger(mHandler));
	

	}

}
