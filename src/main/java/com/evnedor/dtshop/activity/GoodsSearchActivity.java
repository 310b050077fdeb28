/*
 * Lets the user type a search term or pick one from locally stored history, then opens
 * GoodsSearchListActivity with the term in the "search_et" extra. Each typed term is saved to the
 * ORMLite table before the search opens. History is loaded once in onCreate with the stored order
 * reversed and shown through the inner adapter, which reads the same ArrayList the activity
 * changes. A footer row after the last entry deletes the whole history.
 */
package com.evnedor.dtshop.activity;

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
import com.evnedor.dtshop.R;
import com.evnedor.dtshop.model.GoodsSearchHostoryModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoodsSearchActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private EditText goodssearch_et;
	private Button goodssearch_go;
	private ImageButton goodssearch_return;
	private NoScrollListView listview;
	private SearchHostoryAdapter adapter;
	private ArrayList<GoodsSearchHostoryModel> arrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_goods_search);

		goodssearch_et = (EditText) this.findViewById(R.id.goodssearch_et);
		goodssearch_go = (Button) this.findViewById(R.id.goodssearch_go);
		listview = (NoScrollListView) this.findViewById(R.id.goodssearch_list);
		View view = LayoutInflater.from(this).inflate(
				R.layout.searchlist_footer, null);
		listview.addFooterView(view);
		arrayList = (ArrayList<GoodsSearchHostoryModel>) getHelper().getMode(
				GoodsSearchHostoryModel.class).queryForAll();// 查询本地存储的搜索历史记录
		// Reverses the order the rows were returned in, so if they come back in insertion order
		// the latest search appears first.
		Collections.reverse(arrayList);
		adapter = new SearchHostoryAdapter(getApplicationContext(), arrayList);
		listview.setAdapter(adapter);

		goodssearch_return = (ImageButton) findViewById(R.id.goodssearch_return);
		goodssearch_return.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		goodssearch_go.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		arrayList.addAll((ArrayList<GoodsSearchHostoryModel>) getHelper().getMode(
				GoodsSearchHostoryModel.class).queryForAll());
		adapter.notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.goodssearch_go) {

			String str = goodssearch_et.getText().toString();
			// An empty field does nothing, but whitespace alone still counts as a term and is
			// saved.
			if (!str.isEmpty()) {// 判断str不为空

				GoodsSearchHostoryModel model = new GoodsSearchHostoryModel();
				model.setS_id(0);
				model.setS_text(str);
				getHelper().getMode(GoodsSearchHostoryModel.class).create(model);// 保存搜索记录到本地

				Intent i = new Intent();
				i.setClass(this, GoodsSearchListActivity.class);
				i.putExtra("search_et", str);
				startActivity(i);
			}

		} else if (id == R.id.goodssearch_return) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer sits at position arrayList.size(): with 3 entries it is position 3, and
		// tapping it deletes all rows. The rows are deleted before the list is cleared because the
		// delete uses the list's contents.
		if (arrayList.size() == position) {
			getHelper().getMode(GoodsSearchHostoryModel.class).delete(arrayList);// 删除本地存储数据
			arrayList.clear();
			adapter.notifyDataSetChanged();

		} else {
			// With an empty history the footer is the only row and is caught by the check above,
			// so this branch always reads a valid position.
			if (arrayList != null && arrayList.size() > 0) {
				Intent i = new Intent();
				i.setClass(this, GoodsSearchListActivity.class);
				i.putExtra("search_et", arrayList.get(position).getS_text());
				startActivity(i);
				// Picking a history entry closes this screen, unlike a typed search, which leaves
				// it open underneath.
				finish();
			}

		}
	}

	/**
	 * Keeps a reference to the activity's list rather than a copy, so clear and addAll show up
	 * after notifyDataSetChanged. A null list gives a count of 0.
	 */
	private class SearchHostoryAdapter extends BaseAdapter {

		private Context ctx;
		private LayoutInflater inflater;
		private List list;

		public SearchHostoryAdapter(Context ctx, List list) {
			this.ctx = ctx;
			this.list = list;
			inflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			if (list != null) {
				return list.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchViewHolder holder = null;

			// Inflates a row only when none is recycled, and keeps its TextView in the tag so
			// reused rows skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.goodslist_popu_item4,
						null);
				holder = new SearchViewHolder();
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				convertView.setTag(holder);
			} else {
				holder = (SearchViewHolder) convertView.getTag();
			}

			GoodsSearchHostoryModel model = (GoodsSearchHostoryModel) list
					.get(position);

			holder.text2.setText(model.getS_text());

			return convertView;
		}
	}

	class SearchViewHolder {

		public TextView text2 = null;

	}
}
