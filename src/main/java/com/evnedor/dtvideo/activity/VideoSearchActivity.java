/*
 * Shows saved search history under a text box and opens VideoSearchListActivity with a query in
 * the "search_et" extra. onCreate loads every row of the history table into arrayList, which
 * SearchHostoryAdapter shows by reference, so list changes appear after notifyDataSetChanged.
 * Submitting non-empty text stores it as a new history row before opening the results and closing
 * this screen. Tapping a row reruns its text, and tapping the footer below the list deletes all
 * history.
 */
package com.evnedor.dtvideo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.view.NoScrollListView;
import com.evnedor.dtvideo.R;
import com.evnedor.dtvideo.model.VideoSearchHostoryModel;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

public class VideoSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * Left null when the history table does not exist; the adapter then reports zero rows.
	 */
	private ArrayList<VideoSearchHostoryModel> arrayList ;
	private EditText goodssearch_et;
	private Button goodssearch_go;
	private ImageButton goodssearch_return;
	private RuntimeExceptionDao<VideoSearchHostoryModel, String> videosearchHostory;
	private NoScrollListView listview;
	private SearchHostoryAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_search);
		goodssearch_et = (EditText) findViewById(R.id.goodssearch_et);
		
		goodssearch_go = (Button) findViewById(R.id.goodssearch_go);
		listview = (NoScrollListView) findViewById(R.id.goodssearch_list);
		// The footer takes the position just after the last history row, which onItemClick uses to
		// tell it apart.
		View view = LayoutInflater.from(this).inflate(R.layout.searchlist_footer, null);
		listview.addFooterView(view);
		videosearchHostory = getHelper().getMode(VideoSearchHostoryModel.class);
		if(videosearchHostory.isTableExists()){
			arrayList = (ArrayList<VideoSearchHostoryModel>) videosearchHostory.queryForAll();
		}
		adapter = new SearchHostoryAdapter(getApplicationContext(), arrayList);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		goodssearch_go.setOnClickListener(this);
		goodssearch_return = (ImageButton) findViewById(R.id.goodssearch_return);
		goodssearch_return.setOnClickListener(this);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Appends the table's rows to the list the adapter shows, then redraws.
		arrayList.addAll((ArrayList<VideoSearchHostoryModel>) videosearchHostory.queryForAll());
		adapter.notifyDataSetChanged();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.goodssearch_go){
			
			String str = goodssearch_et.getText().toString();
			// Empty input does nothing: no row is stored and the screen stays open.
			if(!str.isEmpty()){
				VideoSearchHostoryModel model = new VideoSearchHostoryModel();
				model.setS_id(0);
				model.setS_text(str);
				if(videosearchHostory.isTableExists()){
					videosearchHostory.create(model);
				}
				Intent i = new Intent();
				i.setClass(VideoSearchActivity.this, VideoSearchListActivity.class);
				i.putExtra("search_et", str);
				startActivity(i);
				// Closing here means going back from the results does not return to this screen.
				finish();
			}
			
		} else if(id == R.id.goodssearch_return){
			finish();
		}
	}
	
	
	/**
	 * Caches the row's text view in the view's tag, so recycled rows skip findViewById.
	 */
	class SearchViewHolder {
		public TextView text2 = null;
	}

	private class SearchHostoryAdapter extends BaseAdapter {
		// 上下文对象
		private Context ctx;
		// 要显示的数据
		private List list;
		// 视图管理器
		private LayoutInflater inflater;

		/**
		 * 视图适配器的构造
		 * 
		 * @param pContext
		 *            上下文
		 * @param pObjects
		 *            数据
		 */
		public SearchHostoryAdapter(Context pContext, List pObjects) {
			ctx = pContext;
			list = pObjects;
			// 通过上下文获取视图管理器，用于加载layout布局
			inflater = LayoutInflater.from(ctx);
		}

		/**
		 * 返回记录条数
		 */
		@Override
		public int getCount() {
			// A null list counts as empty rather than failing.
			return list != null ? list.size() : 0;
		}

		/**
		 * 返回标识为position的项
		 */
		@Override
		public Object getItem(int position) {
			return list != null ? list.get(position) : null;
		}

		/**
		 * 返回标识为position的项的id
		 */
		@Override
		public long getItemId(int position) {
			// The position serves as the ID; rows carry no other identifier here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchViewHolder holder;
			// convertView是否为空，用于判断是否有旧的view的保存，否则反复的清除界面，性能差。
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.goodslist_popu_item4,
						null);

				holder = new SearchViewHolder();
				holder.text2 = (TextView) convertView
						.findViewById(R.id.text2);
				convertView.setTag(holder);
			} else {
				holder = (SearchViewHolder) convertView.getTag();
			}

			// Assumes every element is a VideoSearchHostoryModel, as onCreate and onActivityResult
			// load.
			VideoSearchHostoryModel model = (VideoSearchHostoryModel) list.get(position);
			holder.text2.setText(model.getS_text());

			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// With three history rows, positions 0 to 2 are rows and position 3 is the footer, so this
		// branch clears the history.
		if(arrayList.size()==arg2){
			// Deletes the listed rows from the table; clearing the shared list then empties the
			// display.
			getHelper().getMode(VideoSearchHostoryModel.class).delete(arrayList);
			arrayList.clear();
			adapter.notifyDataSetChanged();
		}else if(arrayList!=null&&arrayList.size()>0){
			Intent i = new Intent();
			i.setClass(VideoSearchActivity.this, VideoSearchListActivity.class);
			i.putExtra("search_et", arrayList.get(arg2).getS_text());
			startActivity(i);
			finish();
		}
	}

}
